package unnamed;

/**
 * The use PlacementDialog is opened for: FREE places a document (modeless, applies to the document),
 * IMPORT and EXPORT only fill in the values of an import or export (modal).
 * modes() is a control-flow guard of the dialog: it stays null, the dialog's normal path.
 */
public enum DialogMode {
	FREE,
	IMPORT,
	EXPORT;

	/** The guard's checkers: none (null keeps the normal path). */
	public static ArgumentChecker[] modes() {
		// Callers must accept null, which means no checkers and the normal path.
		return null;
	}

	/** Takes the guard's checkers; the normal path keeps none, so they are not kept. */
	public static void setChecks(ArgumentChecker[] checks) {
	}
}
