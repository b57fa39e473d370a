package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * FileImportDialog: its window stops at the hidden icon path (FileImportDialog.java:97 through ResourceLocator);
 * its type combos offer the program's coordinate types; a model file of the program's own stream is imported
 * into a model source by ImportDocument, and a format without a reader is reported.
 */
class FileImportDialogTest {
	@TempDir
	Path dir;

	@Test
	void dialogStopsAtHiddenIconPath() throws Exception {
		AppHost host = new AppHost();
		RuntimeException[] error = new RuntimeException[1];
		TestWindows.onEdt(() -> {
			try {
				new FileImportDialog(null, host, new AppContext(dir)).dispose();
			} catch (RuntimeException e) {
				error[0] = e;
			}
		});
		assertTrue(error[0] instanceof StringIndexOutOfBoundsException);
		assertTrue(Arrays.stream(error[0].getStackTrace()).anyMatch(f -> f.getClassName().equals("unnamed.ResourceLocator")));
	}

	@Test
	void typeCombosOfferTheProgramsTypes() {
		JComboBox<FileType> combo = FileImportDialog.createTypeCombo(new FileType[] { FileImportDialog.userDefinedGroup });
		assertSame(FileImportDialog.userDefinedGroup, combo.getItemAt(0));
		assertEquals(ActionRegistry.getFileTypes(true).length + 1, combo.getItemCount());
		assertEquals(ActionRegistry.getFileTypes(true).length, FileImportDialog.createEmptyTypeCombo().getItemCount());
	}

	@Test
	void modelFileIsImported() throws Exception {
		new AppHost();
		ListItem item = ExporterTest.plantModel().getListItem();
		item.set(ItemKey.EXPORT_PATH, dir.resolve("plant.msz").toString(), false);
		Exporter.exportWithDialog(null, item, AppPaths.getInstance(), AppHost.getInstance());
		Path file = Files.move(dir.resolve("plant"), dir.resolve("plant.msz"));

		ImportDocument document = new ImportDocument(AppHost.getInstance(), file.toFile());
		assertSame(ExportFormat.MSZ, document.getDataSource());
		ModelSource target = new ModelSource();
		document.setModelSource(target);
		document.setLoadGeometry(true);
		document.load();
		assertEquals(1, document.getAddedCount());
		assertEquals("plant", target.getChildren().get(0).getListItem().getName());
		assertTrue(document.getReport().getMessages(MessageKind.WARNING).isEmpty());

		Path obj = Files.write(dir.resolve("part.obj"), Arrays.asList("v 0 0 0"));
		ImportDocument other = new ImportDocument(AppHost.getInstance(), obj.toFile());
		other.load();
		assertEquals(0, other.getAddedCount());
		assertEquals(1, other.getReport().getMessages(MessageKind.ERROR).size());
	}
}
