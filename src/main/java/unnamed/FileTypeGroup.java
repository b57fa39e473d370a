package unnamed;

/**
 * A group of coordinate types offered together (FileImportDialog's user-defined group): a FileType of
 * its own name, with its parent type, description, kind and icon.
 */
public class FileTypeGroup extends FileType {
	private final FileType parent;
	private final String description;
	private final FileKind kind;
	private final String icon;

	public FileTypeGroup(FileType parent, String description, FileKind kind, String name, String icon) {
		// Only the name reaches FileType, so matches ignores parent, kind and icon; a group
		// matches any plain type of its name.
		super(name);
		this.parent = parent;
		this.description = description;
		this.kind = kind;
		this.icon = icon;
	}

	public FileType getParent() {
		return parent;
	}

	public String getDescription() {
		return description;
	}

	public FileKind getKind() {
		return kind;
	}

	public String getIcon() {
		return icon;
	}
}
