package unnamed;

/**
 * Holds the edition the program runs as. The licence sets it (setEdition); the feature matrix
 * of ExportDialog switches it edition by edition (setCurrentEdition, the same).
 */
public class EditionManager {
	private static Distribution currentEdition = Distribution.UNDEFINED;

	protected EditionManager() {
	}

	public static Distribution getCurrentEdition() {
		return currentEdition;
	}

	public static void setCurrentEdition(Distribution edition) {
		// Null is stored as UNDEFINED, so getCurrentEdition never returns null.
		currentEdition = edition == null ? Distribution.UNDEFINED : edition;
	}

	public static void setEdition(Distribution edition) {
		// Both setters share one path, so the licence and the feature matrix overwrite each other.
		setCurrentEdition(edition);
	}
}
