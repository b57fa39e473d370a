package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ImportDialog: the items of the import file fill the controller's table; importing the checked ones
 * makes them up to date.
 */
class ImportDialogTest {
	@TempDir
	Path dir;

	@Test
	void importsCheckedItems() throws Exception {
		Path file = dir.resolve("shared.txt");
		Files.write(file, Arrays.asList("NEW\ta.msz\tA\tsite\t2026-01-01\t1", "OUTDATED\tb.msz\tB\tsite\t2026-01-02\t2",
				"DELETED\tc.msz\tC\tsite\t2026-01-03\t3\t\t\t\t\t\t\t\t\t\ttrue"));
		AppContext source = new AppContext(dir);
		source.setImportPath(file);
		source.setProjectId("P1");
		AppContext3 owner = new AppContext3(source);
		SecurityCheck controller = SecurityCheck.getInstance();
		controller.load(file);
		ImportDialog[] dialog = new ImportDialog[1];
		TestWindows.onEdt(() -> {
			dialog[0] = new ImportDialog(owner, source);
			dialog[0].setModalityType(java.awt.Dialog.ModalityType.MODELESS);
			// no focus events: gaining focus reloads the table, which would reset the checks set below
			dialog[0].setFocusableWindowState(false);
			dialog[0].showRelativeTo(null);
		});
		try {
			assertTrue(owner.isImportShown());
			assertEquals(3, controller.table.getRowCount());
			int[] counts = controller.countChanges(false);
			assertEquals(1, counts[ChangeType.NEW.index()]);
			assertEquals(1, counts[ChangeType.OUTDATED.index()]);
			assertEquals(0, counts[ChangeType.DELETED.index()], "the ignored item counts only with ignored ones");
			assertEquals(1, controller.countChanges(true)[ChangeType.DELETED.index()]);
			// merged into the source's project
			assertEquals("P1", controller.table.getModel().getValueAt(0, ImportColumn.projectIdColumn.index()));

			TestWindows.onEdt(() -> controller.selectAll(false));
			TestWindows.onEdt(() -> controller.table.getModel().setValueAt(Boolean.TRUE, 0, ImportColumn.selectionColumn.index()));
			assertTrue(dialog[0].confirmImport().get());
			TestWindows.onEdt(() -> dialog[0].importSelected());
			int[] after = controller.countChanges(true);
			assertEquals(0, after[ChangeType.NEW.index()]);
			assertEquals(1, after[ChangeType.UP_TO_DATE.index()]);
			TestWindows.onEdt(() -> dialog[0].close());
			assertFalse(owner.isImportShown());
		} finally {
			TestWindows.onEdt(() -> dialog[0].dispose());
		}
	}
}
