package unnamed;

/**
 * Size columns of a list's assembly: the diameter and the length of its items.
 * (The program's files use java.awt.Dimension by its explicit import.)
 */
public enum Dimension implements Action2 {
	/**
	 * As Action2 values, both can stand where an Action2 is expected, as in DispatchResult.
	 */
	DIAMETER,
	LENGTH
}
