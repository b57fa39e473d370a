package unnamed;

/**
 * When something is shown: never, on hover, or in a list (message views). Also the editability of a user-defined property
 * (some files call it Editability).
 */
public enum DisplayMode {
	/**
	 * HIDE is never shown; HOVER is shown only while hovered.
	 */
	HIDE,
	HOVER,
	LIST
}
