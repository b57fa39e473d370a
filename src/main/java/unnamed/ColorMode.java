package unnamed;

/**
 * Whether images are shown in colour or in gray.
 */
public enum ColorMode {
	/**
	 * Declaration order fixes ordinal() and values(): COLOR is 0 and GRAY is 1.
	 */
	COLOR,
	GRAY
}
