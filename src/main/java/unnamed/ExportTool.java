package unnamed;

import java.awt.Window;
import java.nio.file.Path;

/**
 * The export of project items under the name ItemSelectionDialog and SaveFileDialog use: it
 * is Exporter's export (runExport exports an item the way Exporter does, to the file it was
 * last exported to, or else the default export folder, with its progress dialog).
 */
public class ExportTool {
	/**
	 * The methods are static; a protected constructor still allows subclasses.
	 */
	protected ExportTool() {
	}

	/** Exports the item; the text Exporter gives as its result. */
	public static String runExport(Window parent, ListItem item, AppContext exporter, AppContext3 session) {
		return Exporter.exportWithDialog(parent, item, AppPaths.getInstance(), session);
	}

	/**
	 * Exports the item under the name into the folder, as a revision (SaveFileDialog): the record of the revision
	 * is handed on with the export; underTest exports it silently, waiting for validation; the status text is
	 * the export's method. The text Exporter gives as its result.
	 */
	public static String export(Window parent, ListItem item, AppContext workspace, AppContext3 session, String name, Path directory,
			String revision, String subPath, String notes, FileNameInfo record, boolean underTest, String statusText) {
		// The root file name comes from the shared AppPaths instance.
		AppPaths paths = AppPaths.getInstance();
		return Exporter.exportWithDialog(parent, item, paths, session, name, directory, paths.getRootFileName(), subPath, revision,
				record, underTest, statusText);
	}
}
