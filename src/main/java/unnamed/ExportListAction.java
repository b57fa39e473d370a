package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * The list export button of CalendarFrame's toolbar: writes the rows of the table on the chosen tab (the
 * main table when the tab has none) as text, a line for each row, the header first, the values separated by
 * tabs.
 */
class ExportListAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	/**
	 * owner supplies the tabs and the error dialog's title; frame is the parent of both dialogs.
	 */
	final CalendarFrame owner;
	final CalendarFrame frame;

	ExportListAction(CalendarFrame owner, String name, CalendarFrame frame) {
		super(name);
		this.owner = owner;
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Prefers a table inside the selected tab, then the first table anywhere under the tab
		// pane; with neither, nothing happens.
		JTable table = findTable(owner.getTabs().getSelectedComponent());
		if (table == null) {
			table = findTable(owner.getTabs());
		}
		if (table == null) {
			return;
		}
		FileChooser chooser = new FileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.addChoosableFileFilter(CalendarFrame.fifthFileFilter);
		chooser.setFileFilter(CalendarFrame.fifthFileFilter);
		// Cancelling or closing the dialog writes nothing.
		if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			export(table, chooser.getSelectedFile());
		} catch (IOException ex) {
			Log.logger.error(Log.format(ex));
			// A failed write is logged and also shown to the user, titled with the owner's title.
			JOptionPane.showMessageDialog(frame, ex.getMessage(), owner.getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/** The first table in the component (depth first), or null. */
	static JTable findTable(Component component) {
		if (component instanceof JTable) {
			return (JTable) component;
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				JTable table = findTable(child);
				if (table != null) {
					return table;
				}
			}
		}
		return null;
	}

	static void export(JTable table, File file) throws IOException {
		try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8.name())) {
			StringBuilder line = new StringBuilder();
			for (int c = 0; c < table.getColumnCount(); c++) {
				// A tab goes before every column but the first, so a line of n columns holds n - 1
				// tabs.
				line.append(c > 0 ? "\t" : "").append(table.getColumnName(c));
			}
			out.println(line);
			for (int r = 0; r < table.getRowCount(); r++) {
				line.setLength(0);
				for (int c = 0; c < table.getColumnCount(); c++) {
					// JTable's getValueAt takes view indices, so rows and columns come out sorted
					// and ordered as they are shown.
					Object value = table.getValueAt(r, c);
					// An empty cell becomes an empty field; any other value is written as its
					// toString.
					line.append(c > 0 ? "\t" : "").append(value == null ? "" : value);
				}
				out.println(line);
			}
		}
	}
}
