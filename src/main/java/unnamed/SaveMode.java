package unnamed;

/**
 * How documents are saved (SaveFileDialog): archived directly (DEFAULT), always waiting for validation
 * (MANDATORYVALIDATION), or as the user chooses, with validation for the categories that need it (VALIDATION).
 */
public enum SaveMode {
	DEFAULT,
	/**
	 * Sends every document to validation, leaving the user no choice.
	 */
	MANDATORYVALIDATION,
	VALIDATION
}
