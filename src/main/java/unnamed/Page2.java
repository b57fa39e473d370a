package unnamed;

import java.nio.file.Path;

/**
 * A place of a project (Project2's pages, LocationDialog's path combo): the project's title and subtitle
 * (name and version), its root folder, the folder chosen for it, whether that is the default folder, and the
 * custom location it was chosen in.
 */
public class Page2 {
	private final String title;
	private final String subtitle;
	/**
	 * The root path, path, folder and default flag stay null or false until they are set.
	 */
	private Path rootPath;
	private Path path;
	private String folder;
	private boolean isDefault;

	public Page2(String title, String subtitle) {
		this.title = title;
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public Path getRootPath() {
		return rootPath;
	}

	public void setRootPath(Path rootPath) {
		this.rootPath = rootPath;
	}

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/** The combo shows the page's root folder. */
	@Override
	public String toString() {
		// String.valueOf gives "null" while no root path is set.
		return String.valueOf(rootPath);
	}
}
