package unnamed;

import java.awt.Window;

/**
 * The export of project items under the name ItemSelectionDialog and SaveFileDialog use: it
 * is Exporter's export (runExport exports an item the way Exporter does, to the file it was
 * last exported to, or else the default export folder, with its progress dialog).
 */
public class ExportTool {
	protected ExportTool() {
	}

	/** Exports the item; the text Exporter gives as its result. */
	public static String runExport(Window parent, ListItem item, AppContext exporter, AppContext3 session) {
		return Exporter.exportWithDialog(parent, item, AppPaths.getInstance(), session);
	}
}
