package unnamed;

import java.nio.file.Path;

/**
 * The user's workspace: the folder the program's work (projects, recordings, pictures) goes to.
 */
public class Workspace {
	private final Path directory;

	public Workspace(Path directory) {
		this.directory = directory;
	}

	public Path getDirectory() {
		return directory;
	}

	/**
	 * Same path as getDirectory().
	 */
	public Path getPath() {
		return directory;
	}

	// View settings, patch dialog: the scene of the workspace, which is also its view.

	private Scene scene;

	public Scene getScene() {
		return scene;
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}

	/** The workspace's view: refreshing it shows the shapes of its scene again (if it has one). */
	public Refreshable getView() {
		// Reads scene when refreshed, not when created: a scene set later is used, and without one
		// refreshing does nothing.
		return () -> {
			if (scene != null) {
				scene.refresh();
			}
		};
	}

	/** Where the workspace keeps its files: the workspace itself. */
	public Workspace getStorage() {
		return this;
	}

	/** The workspace's folder for a profile's files: the workspace folder. */
	public Path getDirectory(AppConfig2 config) {
		// The config is not used; every profile gets the workspace folder.
		return directory;
	}
}
