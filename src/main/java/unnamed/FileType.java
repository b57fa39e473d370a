package unnamed;

/**
 * A coordinate type in which positions are shown and files are imported (world, project, a
 * local frame ...), offered in the type combos of the status bar and the import dialog.
 * Two types match when they have the same name.
 */
public class FileType {
	private final String name;

	public FileType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean matches(FileType other) {
		// Only names are compared. String.valueOf lets two unnamed types match each other instead
		// of throwing.
		return other != null && String.valueOf(name).equals(String.valueOf(other.name));
	}

	@Override
	public String toString() {
		return name;
	}

	/** The type's number: its place among the offered types (the default first, 0); -1 when not offered. */
	public int code() {
		FileType[] types = ActionRegistry.getFileTypes(true);
		for (int i = 0; i < types.length; i++) {
			// Compared by identity, so a separate type with the same name gets -1.
			if (types[i] == this) {
				return i;
			}
		}
		return -1;
	}
}
