package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * FilePickerDialog: the entries of the last folder in a table; the picked one is given back.
 */
class FilePickerDialogTest {
	@TempDir
	Path dir;

	private AppConfig config() throws Exception {
		new AppContext3(new AppContext());
		Files.createFile(dir.resolve("a.txt"));
		Files.createFile(dir.resolve("b.txt"));
		AppConfig config = new AppConfig(dir, dir, null);
		config.setLastPath(dir.toString());
		return config;
	}

	@Test
	void pickedEntryIsGivenBack() throws Exception {
		AppConfig config = config();
		AppContext2 catalogue = new AppContext2();
		// the dialog lists the catalogue as its owner loaded it; it loads only a path other than the last folder
		catalogue.loadFile(dir);
		TestWindows.answer(d -> d instanceof FilePickerDialog, d -> {
			assertEquals(2, catalogue.getTable().getRowCount());
			catalogue.getTable().getSelectionModel().setSelectionInterval(1, 1);
			// with a preview the dialog has its accept button: the last button
			TestWindows.findAll(d.getContentPane(), JButton.class).stream().filter(b -> b.getClass() == JButton.class)
					.reduce((a, b) -> b).get().doClick();
		});
		FilePickerDialog[] dialog = new FilePickerDialog[1];
		TestWindows.onEdt(() -> dialog[0] = new FilePickerDialog(null, catalogue, config, file -> null, new PreviewProvider() {
		}));
		assertTrue(dialog[0].isConfirmed());
		assertEquals("b.txt", dialog[0].getPathInfo().getName());
		assertEquals(dir.resolve("b.txt"), dir.resolve(dialog[0].getPathInfo().getPath()));
		assertFalse(AppContext.getDialogRegistry().getDialogs().contains(dialog[0]));
	}

	@Test
	void withoutPreviewTheDialogHasOnlyItsCancelButton() throws Exception {
		AppConfig config = config();
		AppContext2 catalogue = new AppContext2();
		// the dialog lists the catalogue as its owner loaded it; it loads only a path other than the last folder
		catalogue.loadFile(dir);
		int[] buttons = new int[1];
		TestWindows.answer(d -> d instanceof FilePickerDialog, d -> {
			catalogue.getTable().getSelectionModel().setSelectionInterval(0, 0);
			buttons[0] = (int) TestWindows.findAll(d.getContentPane(), JButton.class).stream()
					.filter(b -> b.getClass() == JButton.class).count();
			TestWindows.findAll(d.getContentPane(), JButton.class).stream().filter(b -> b.getClass() == JButton.class)
					.reduce((a, b) -> b).get().doClick();
		});
		FilePickerDialog[] dialog = new FilePickerDialog[1];
		TestWindows.onEdt(() -> dialog[0] = new FilePickerDialog(null, catalogue, config, file -> null, null));
		// the path's open button, the search box's clear button and the one that closes the dialog
		assertEquals(3, buttons[0]);
		assertFalse(dialog[0].isShowing());
	}
}
