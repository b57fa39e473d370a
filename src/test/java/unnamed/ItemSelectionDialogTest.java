/*
 * Tests fill a session's item list with ListItems whose export paths point into a temporary
 * folder, then check the dialog's table model and the export started by its plain JButton. A
 * separate test checks that refreshing the model keeps each check attached to its item rather than
 * to its row position. Dialog creation and clicks run on the event thread through
 * TestWindows.onEdt.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ItemSelectionDialog: the project's items in a table, the checked ones exported one by one.
 */
class ItemSelectionDialogTest {
	@TempDir
	Path dir;

	/**
	 * Builds a named ListItem with its export path set to the given file; the export test then
	 * looks for files beside that path.
	 */
	private static ListItem item(String name, Path exportTo) {
		ListItem item = new ListItem();
		item.setName(name);
		item.set(ItemKey.EXPORT_PATH, exportTo.toString(), false);
		return item;
	}

	@Test
	void checkedItemsAreExported() throws Exception {
		AppContext3 session = new AppContext3(new AppContext());
		session.getItems().add(item("wall", dir.resolve("wall.msz")));
		session.getItems().add(item("floor", dir.resolve("floor.msz")));
		session.getItems().add(item("roof", dir.resolve("roof.msz")));
		ItemSelectionDialog[] dialog = new ItemSelectionDialog[1];
		TestWindows.onEdt(() -> dialog[0] = new ItemSelectionDialog(null, session, new AppContext()));
		// a progress or message window of the export must not keep the test waiting
		Timer closer = new Timer(300, e -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w != dialog[0]) {
					w.dispose();
				}
			}
		});
		// The timer runs for the whole test and is stopped in the finally block before the dialog
		// is disposed.
		closer.start();
		try {
			ItemTableModel3 model = dialog[0].getTableModel();
			assertEquals(3, model.getRowCount());
			assertEquals("floor", model.getValueAt(1, ColumnIds2.nameColumn.index()));
			JTable table = TestWindows.find(dialog[0].getContentPane(), JTable.class);
			// The id column stays in the model but has a maximum width of zero, so it takes no
			// room in the table.
			assertEquals(0, table.getColumnModel().getColumn(ColumnIds2.idColumn.index()).getMaxWidth());
			// The check column accepts edits, while the name column does not.
			assertTrue(model.isCellEditable(0, ColumnIds2.selectedColumn.index()));
			assertFalse(model.isCellEditable(0, ColumnIds2.nameColumn.index()));
			TestWindows.onEdt(() -> {
				// Checks rows 0 and 2 (wall and roof), then clicks the first button whose class is
				// exactly JButton, all within one event-thread task.
				model.setValueAt(true, 0, ColumnIds2.selectedColumn.index());
				model.setValueAt(true, 2, ColumnIds2.selectedColumn.index());
				TestWindows.findAll(dialog[0].getContentPane(), JButton.class).stream()
						.filter(b -> b.getClass() == JButton.class).findFirst().get().doClick();
			});
			// the file's extension is left to the exporter: the items are written under their names
			assertTrue(Files.exists(dir.resolve("wall")));
			assertTrue(Files.exists(dir.resolve("roof")));
			// floor, row 1, was left unchecked, so no file is expected for it.
			assertFalse(Files.exists(dir.resolve("floor")));
		} finally {
			closer.stop();
			TestWindows.onEdt(dialog[0]::dispose);
		}
	}

	@Test
	void refreshKeepsTheChecks() {
		AppContext3 session = new AppContext3(new AppContext());
		ListItem wall = item("wall", dir.resolve("wall.msz"));
		session.getItems().add(wall);
		// Model built on the session without a dialog; buildTable fills the rows from the
		// session's items before the check is set.
		ItemTableModel3 model = new ItemTableModel3(session);
		model.buildTable();
		model.setValueAt(true, 0, ColumnIds2.selectedColumn.index());
		// Inserting at index 0 moves wall to row 1; after refresh the check follows wall rather
		// than staying on row 0, and the new item arrives unchecked.
		session.getItems().add(0, item("new", dir.resolve("new.msz")));
		model.refresh();
		assertEquals(2, model.getRowCount());
		assertFalse(model.getRow(0).isSelected());
		assertTrue(model.getRow(1).isSelected());
		assertSame(wall, model.getItem(1));
	}
}
