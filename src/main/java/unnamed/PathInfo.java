package unnamed;

import java.nio.file.Path;

import javax.swing.Icon;

/**
 * An entry picked in FilePickerDialog: its path (relative to the folder it was listed in), its
 * name and its icon.
 */
public class PathInfo {
	/**
	 * All three are kept as given; the path is not resolved against its folder.
	 */
	private final Path path;
	private final String name;
	private final Icon icon;

	public PathInfo(Path path, String name, Icon icon) {
		this.path = path;
		this.name = name;
		this.icon = icon;
	}

	public Path getPath() {
		return path;
	}

	public String getName() {
		return name;
	}

	public Icon getIcon() {
		return icon;
	}
}
