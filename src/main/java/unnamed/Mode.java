package unnamed;

/**
 * The edit mode of a 3D editor model; the mode decides which scene handler
 * acts on the selection (MANUAL: the selected body is shown on its own).
 */
public enum Mode
{
	/**
	 * Its only constant.
	 */
	MANUAL
}
