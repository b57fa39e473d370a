package unnamed;

/**
 * What a file chooser asks for: one file or several.
 */
public enum FileDialogOptions {
	OPEN_ONE,
	OPEN_MULTIPLE;

	/** Whether the chooser lets the user pick several files. */
	public boolean isMultiple() {
		// Every constant other than OPEN_MULTIPLE means a single file.
		return this == OPEN_MULTIPLE;
	}
}
