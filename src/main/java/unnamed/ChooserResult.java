package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/**
 * What the user answered to a file chooser: approved or not, the chosen files and the filter
 * that was selected.
 */
public class ChooserResult {
	private final boolean approved;
	private final List<File> files;
	private final ExtensionFilter filter;

	public ChooserResult(boolean approved, List<File> files, ExtensionFilter filter) {
		this.approved = approved;
		// A null list becomes an empty one, so getFiles and getFile never meet null.
		this.files = files == null ? new ArrayList<>() : files;
		this.filter = filter;
	}

	public boolean isApproved() {
		return approved;
	}

	/**
	 * The list is the one given to the constructor, not a copy; changes to either show in the
	 * other.
	 */
	public List<File> getFiles() {
		return files;
	}

	/** The first chosen file, or null. */
	public File getFile() {
		return files.isEmpty() ? null : files.get(0);
	}

	public ExtensionFilter getFilter() {
		return filter;
	}
}
