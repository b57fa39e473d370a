/*
 * Builds SaveFileDialog on the Swing event thread through TestWindows.onEdt, over a workspace in
 * the temporary folder, and uses ImportController to check whether the document's record was
 * filed. The first test expects the save to write the file and then stop with an exception before
 * filing. The second confirms a pending record with the notes typed into the text area. The last
 * checks ListItem's discard rule without a dialog.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SaveFileDialog: saving writes the item's document into the workspace folder (filing its record stops at a
 * hidden string in Exporter); an imported revision can be discarded.
 */
class SaveFileDialogTest {
	@TempDir
	Path dir;

	@Test
	void savesTheRevisionsDocument() throws Exception {
		AppContext workspace = new AppContext(dir);
		AppContext3 context = new AppContext3(workspace);
		ListItem item = ExporterTest.plantModel().getListItem();
		item.set(ListItem.VERSION, "3", false);
		// One-element arrays let the lambdas that run on the event thread hand the dialog and any
		// exception back to the test thread.
		SaveFileDialog[] dialog = new SaveFileDialog[1];
		TestWindows.onEdt(() -> dialog[0] = new SaveFileDialog(null, workspace, context, item));
		RuntimeException[] error = new RuntimeException[1];
		TestWindows.onEdt(() -> {
			// The exception is caught inside the event-thread task, so the test can check its type
			// afterwards.
			try {
				dialog[0].save();
			} catch (RuntimeException e) {
				error[0] = e;
			}
		});
		assertTrue(Files.isRegularFile(dir.resolve("plant")), "the document is written under its name");
		// Exporter.java:168 cuts its hidden result prefix off the result, which is "" while the strings are hidden:
		// the save stops there, before its record is filed
		assertTrue(error[0] instanceof StringIndexOutOfBoundsException);
		// The controller has no record for the written file.
		assertNull(ImportController.getInstance().find(dir.resolve("plant")));
		TestWindows.onEdt(() -> dialog[0].dispose());
	}

	@Test
	void aPendingRecordIsConfirmedWithItsNotes() throws Exception {
		AppContext workspace = new AppContext(dir);
		AppContext3 context = new AppContext3(workspace);
		// A record for a file that exists, marked PENDING before the dialog opens.
		FileNameInfo record = new FileNameInfo(Files.writeString(dir.resolve("plant"), "x"));
		record.setStatus(DocumentStatus.PENDING);
		SaveFileDialog[] dialog = new SaveFileDialog[1];
		TestWindows.onEdt(() -> dialog[0] = new SaveFileDialog(null, workspace, context, record, true));
		TestWindows.onEdt(() -> TestWindows.findAll(dialog[0].getContentPane(), javax.swing.JTextArea.class).get(0).setText("checked"));
		TestWindows.onEdt(() -> {
			List<javax.swing.JButton> buttons = TestWindows.findAll(dialog[0].getContentPane(), javax.swing.JButton.class);
			// The dialog's last button confirms the record.
			buttons.get(buttons.size() - 1).doClick();
		});
		assertEquals(DocumentStatus.SAVED, record.getStatus());
		assertEquals("checked", record.getNotes());
		// The controller must return the very same record object, not a copy.
		assertSame(record, ImportController.getInstance().find(dir.resolve("plant")));
		TestWindows.onEdt(() -> dialog[0].dispose());
	}

	@Test
	void importedRevisionIsDiscardable() {
		ListItem item = new ListItem();
		// A plain item can't be discarded and discard returns FALSE; once IMPORTED_FILE is set,
		// discard returns TRUE and clears that property.
		assertFalse(item.isDiscardable());
		assertEquals(Boolean.FALSE, item.discard());
		item.set(PropertyKeys.IMPORTED_FILE, "a.msz", false);
		assertTrue(item.isDiscardable());
		assertEquals(Boolean.TRUE, item.discard());
		assertNull(item.getValue(PropertyKeys.IMPORTED_FILE));
	}
}
