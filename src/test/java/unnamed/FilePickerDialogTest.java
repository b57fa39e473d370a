package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.prefs.Preferences;

import javax.swing.JButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * FilePickerDialog: the entries of the folder it opens on (the last path, else the base folder) in a table;
 * the picked one is given back.
 */
class FilePickerDialogTest {
	@TempDir
	Path dir;

	Preferences stored;

	// no last path stored by another run: the picker opens on the base folder
	@BeforeEach
	void setUp() {
		stored = AppPaths.preferences;
		// A name unique to this run keeps runs apart; tearDown removes the node.
		AppPaths.preferences = Preferences.userRoot().node("unnamed-test-" + System.nanoTime());
	}

	@AfterEach
	void tearDown() throws Exception {
		// Removed before the old node is put back, so nothing stays in the user's preferences.
		AppPaths.preferences.removeNode();
		AppPaths.preferences = stored;
	}

	private AppConfig config() throws Exception {
		new AppContext3(new AppContext());
		// Two files, so the table shows two rows.
		Files.createFile(dir.resolve("a.txt"));
		Files.createFile(dir.resolve("b.txt"));
		return new AppConfig(dir, dir, null);
	}

	@Test
	void pickedEntryIsGivenBack() throws Exception {
		AppConfig config = config();
		AppContext2 catalogue = new AppContext2();
		int[] rows = new int[1];
		// The click sits in finally so the dialog closes even if selecting fails, and the
		// constructor call returns.
		TestWindows.answer(d -> d instanceof FilePickerDialog, d -> {
			rows[0] = catalogue.getTable().getRowCount();
			try {
				// Row 1 is the second entry, b.txt.
				catalogue.getTable().getSelectionModel().setSelectionInterval(1, 1);
			} finally {
				// with a preview the dialog has its accept button: the last button
				TestWindows.findAll(d.getContentPane(), JButton.class).stream().filter(b -> b.getClass() == JButton.class)
						.reduce((a, b) -> b).get().doClick();
			}
		});
		FilePickerDialog[] dialog = new FilePickerDialog[1];
		TestWindows.onEdt(() -> dialog[0] = new FilePickerDialog(null, catalogue, config, file -> null, new PreviewProvider() {
		}));
		// it lists the folder it opens on
		assertEquals(2, rows[0]);
		assertTrue(dialog[0].isConfirmed());
		assertEquals("b.txt", dialog[0].getPathInfo().getName());
		// Resolving against dir compares the path whether it is relative or absolute.
		assertEquals(dir.resolve("b.txt"), dir.resolve(dialog[0].getPathInfo().getPath()));
		// Once confirmed, the dialog is no longer in the registry.
		assertFalse(AppContext.getDialogRegistry().getDialogs().contains(dialog[0]));
	}

	@Test
	void withoutPreviewTheDialogHasOnlyItsCancelButton() throws Exception {
		AppConfig config = config();
		AppContext2 catalogue = new AppContext2();
		int[] buttons = new int[1];
		TestWindows.answer(d -> d instanceof FilePickerDialog, d -> {
			buttons[0] = (int) TestWindows.findAll(d.getContentPane(), JButton.class).stream()
					.filter(b -> b.getClass() == JButton.class).count();
			TestWindows.findAll(d.getContentPane(), JButton.class).stream().filter(b -> b.getClass() == JButton.class)
					.reduce((a, b) -> b).get().doClick();
		});
		FilePickerDialog[] dialog = new FilePickerDialog[1];
		TestWindows.onEdt(() -> dialog[0] = new FilePickerDialog(null, catalogue, config, file -> null, null));
		// the path's open button, the search box's clear button and the one that closes the dialog
		assertEquals(3, buttons[0]);
		// Clicking the last button leaves the dialog hidden.
		assertFalse(dialog[0].isShowing());
	}
}
