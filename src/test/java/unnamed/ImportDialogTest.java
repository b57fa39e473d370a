package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ImportDialog: the import file chosen with its open button fills the controller's table; its import
 * button puts the checked items into the project, where ItemSelectionDialog shows them.
 */
class ImportDialogTest {
	@TempDir
	Path dir;

	@Test
	void checkedItemsReachTheProject() throws Exception {
		Path file = dir.resolve("shared.txt");
		// Tab-separated rows, each starting with its state.
		Files.write(file, Arrays.asList("NEW\ta.msz\tA\tsite\t2026-01-01\t1", "NEW\tb.msz\tB\tsite\t2026-01-02\t2"));
		AppContext source = new AppContext();
		AppContext3 owner = new AppContext3(source);
		DialogPilot pilot = new DialogPilot();
		// The pilot answers the open button's chooser with this file.
		pilot.chooseFolder = file.toFile();
		pilot.start();
		ImportDialog[] dialog = new ImportDialog[1];
		TestWindows.onEdt(() -> dialog[0] = new ImportDialog(owner, source));
		// the open, unselect-all and import buttons
		List<JButton> buttons = TestWindows.findAll(dialog[0].getContentPane(), JButton.class);
		// Only plain JButtons stay, so index 0 is open and 2 is import.
		buttons.removeIf(b -> b.getClass() != JButton.class);
		try {
			TestWindows.onEdt(() -> buttons.get(0).doClick());
			// Imports with every row still checked.
			TestWindows.onEdt(() -> buttons.get(2).doClick());
			ItemSelectionDialog[] shown = new ItemSelectionDialog[1];
			TestWindows.onEdt(() -> shown[0] = new ItemSelectionDialog(null, owner, source));
			assertEquals(2, shown[0].getTableModel().getRowCount());
			TestWindows.onEdt(shown[0]::dispose);
			assertEquals("B", owner.getItems().get(1).getName());
			// read again, the imported items are up to date
			TestWindows.onEdt(() -> dialog[0].importSelected());
			// index() picks the up-to-date count out of the array.
			assertEquals(2, dialog[0].controller.countChanges(true)[ChangeType.UP_TO_DATE.index()]);

			// Second round: A deleted, B outdated with the new name B2 and an extra column P.
			Files.write(file, Arrays.asList("DELETED\ta.msz\tA\tsite\t2026-01-01\t1", "OUTDATED\tb.msz\tB2\tsite\t2026-01-05\t2\t\tP"));
			TestWindows.onEdt(() -> buttons.get(0).doClick());
			TestWindows.onEdt(() -> buttons.get(2).doClick());
			// The DELETED row removes A from the project.
			assertEquals(1, owner.getItems().size());
			assertEquals("B2", owner.getItems().get(0).getName());
			// under the project its row names
			assertEquals("P", owner.getItems().get(0).getCategory().getName());
		} finally {
			// In finally, so the pilot stops and the dialog goes even when a check fails.
			pilot.running = false;
			TestWindows.onEdt(() -> dialog[0].dispose());
		}
	}
}
