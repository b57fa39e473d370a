package unnamed;

/**
 * The change of an item against the project: new, up to date, outdated or deleted (ImportDialog's status
 * line counts them; SaveFileDialog marks a saved document up to date). {@link #index()} is its place in
 * the counts of {@link SecurityCheck#countChanges(boolean)}.
 */
public enum ChangeType {
	NEW,
	UP_TO_DATE,
	OUTDATED,
	DELETED,
	IGNORED;

	public int index() {
		// The index follows declaration order, so reordering the constants moves their places in
		// the counts.
		return ordinal();
	}
}
