package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * The panel of the open document: its project and the folders it works with (the temporary
 * folder among them), by key.
 */
public class DocumentPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/** The key of the temporary folder. */
	public static final String TEMP_DIRECTORY = "TEMP_DIRECTORY";

	private Project project;
	/**
	 * Keys are free strings such as TEMP_DIRECTORY. Putting a key again replaces its folder, and a
	 * null folder is stored as given.
	 */
	private final Map<String, File> directories = new HashMap<>();

	/** The open project, or null. */
	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public void setDirectory(String key, File directory) {
		directories.put(key, directory);
	}

	/** The folder of the key, or null. */
	public File getDirectory(String key) {
		// Null both for an unknown key and for a key set to a null folder.
		return directories.get(key);
	}

	// SaveFileDialog: how documents are saved (with or without validation) and the actions on them.
	private SaveMode saveMode = SaveMode.DEFAULT;
	/**
	 * One action object per panel, shared by every caller of getActions.
	 */
	private final DocumentActions actions = new DocumentActions();

	public SaveMode getSaveMode() {
		return saveMode;
	}

	public void setSaveMode(SaveMode saveMode) {
		this.saveMode = saveMode;
	}

	public DocumentActions getActions() {
		return actions;
	}
}
