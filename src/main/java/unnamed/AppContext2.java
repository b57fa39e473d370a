package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The host of the program's tool dialogs (AnnotationDialog): it knows the user's workspace
 * and the dialogs that are open. While a dialog that handles keys (a KeyHandler) is open, the
 * keys typed in it are offered to it first.
 */
public class AppContext2 {
	private final List<Window> dialogs = new ArrayList<>();
	private final KeyEventDispatcher dispatcher = this::dispatchKey;

	/** The user's workspace. */
	public Workspace getWorkspace() {
		return Settings2.getInstance().getWorkspace();
	}

	/** The dialogs open now. */
	public List<Window> getDialogs() {
		// A copy, so callers can iterate while dialogs open or close.
		return new ArrayList<>(dialogs);
	}

	public void dialogOpened(Window dialog) {
		// A second open of the same dialog adds no entry, so one close removes it.
		if (!dialogs.contains(dialog)) {
			dialogs.add(dialog);
		}
		// The dispatcher is added when the list goes from empty to one dialog and removed when it
		// is empty again.
		if (dialogs.size() == 1) {
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(dispatcher);
		}
	}

	public void dialogClosed(Window dialog) {
		dialogs.remove(dialog);
		if (dialogs.isEmpty()) {
			KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(dispatcher);
		}
	}

	private boolean dispatchKey(KeyEvent e) {
		// The window of the component that has the key. A window has no window ancestor, so a
		// window component is taken itself below.
		Window window = e.getComponent() == null ? null : SwingUtilities.getWindowAncestor(e.getComponent());
		if (e.getComponent() instanceof Window) {
			window = (Window) e.getComponent();
		}
		// Only an open, active KeyHandler may consume the key; false lets the event go on to
		// normal dispatch.
		if (window instanceof KeyHandler && dialogs.contains(window) && !((KeyHandler) window).isInactive()) {
			return ((KeyHandler) window).handleKey(e);
		}
		return false;
	}

	// As a catalogue (FilePickerDialog): the entries of a folder in a searchable table.
	private final CatalogTable table = new CatalogTable();
	private final FileOptions options = new FileOptions();
	private final List<java.io.File> entries = new ArrayList<>();
	private java.nio.file.Path folder;

	public FileOptions getOptions() {
		return options;
	}

	/** The search filters the catalogue offers its search box: none of its own. */
	public String[] getModel() {
		return new String[0];
	}

	public CatalogTable getTable() {
		return table;
	}

	/** Lists the folder (or the folder of the file, which is then selected). */
	public void loadFile(java.nio.file.Path path) {
		java.io.File file = path.toFile();
		// For a file, its folder is listed. The absolute path gives a bare file name a parent.
		folder = file.isDirectory() ? path : path.toAbsolutePath().getParent();
		// The profile learns the folder, so AppConfig.resolveDirectory returns the folder that the
		// listed names belong to.
		AppContext3.getSession().getConfig().setDirectory(folder);
		refresh();
		// entries holds absolute files, so the lookup uses the absolute form.
		int index = entries.indexOf(file.getAbsoluteFile());
		if (index >= 0) {
			// The model index becomes a view index, since the table may be sorted or filtered.
			int row = table.convertRowIndexToView(index);
			table.getSelectionModel().setSelectionInterval(row, row);
		}
	}

	/** Lists the folder again; the selected entry stays selected. */
	public void refresh() {
		int selected = table.getSelectedRow();
		// Taken before the rows are cleared, because the selection goes with them.
		java.io.File kept = selected < 0 ? null : entries.get(table.convertRowIndexToModel(selected));
		entries.clear();
		javax.swing.table.DefaultTableModel model = (javax.swing.table.DefaultTableModel) table.getModel();
		model.setRowCount(0);
		// listFiles gives null for a folder it cannot read or a path that is not a folder; the
		// table then stays empty.
		java.io.File[] files = folder == null ? null : folder.toFile().listFiles();
		if (files == null) {
			return;
		}
		// Sorted once, so entries and model rows keep one order: entry i is model row i.
		java.util.Arrays.sort(files);
		for (java.io.File file : files) {
			if (options.accepts(file)) {
				entries.add(file.getAbsoluteFile());
				// Folders get a null size, so no size shows for them.
				model.addRow(new Object[] { file.getName(), file.isDirectory() ? null : file.length(),
						new java.util.Date(file.lastModified()) });
			}
		}
		int index = entries.indexOf(kept);
		if (index >= 0) {
			int row = table.convertRowIndexToView(index);
			table.getSelectionModel().setSelectionInterval(row, row);
		}
	}

	/** The selected entry, its path relative to the listed folder; null when none is selected. */
	public PathInfo getSelectedInfo() {
		int row = table.getSelectedRow();
		if (row < 0) {
			return null;
		}
		java.io.File file = entries.get(table.convertRowIndexToModel(row));
		// The path is the bare file name, relative to the listed folder.
		return new PathInfo(java.nio.file.Paths.get(file.getName()), file.getName(),
				javax.swing.filechooser.FileSystemView.getFileSystemView().getSystemIcon(file));
	}

	// PathTool: the positions PathTool works with are the geometry's points.

	/** A position (x, y, z): Geometry2's Matrix under the name PathTool uses. */
	public static class Matrix extends Geometry2.Matrix {
		public Matrix(double x, double y, double z) {
			super(x, y, z);
		}
	}
}
