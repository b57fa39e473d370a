package unnamed;

/**
 * What a drag with the manipulator does to the active object: nothing special, move it or turn it.
 */
public enum DragMode {
	/**
	 * The order of the constants is the order of DragModes.ALL.
	 */
	DEFAULT,
	TRANSLATE,
	ROTATE
}
