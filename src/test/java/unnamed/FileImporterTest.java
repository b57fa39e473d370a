package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * FileImporter: records read from the lines of text files and placed in the model.
 */
class FileImporterTest {
	@TempDir
	Path dir;

	@Test
	void linesBecomeRecordsUnderTheModelRoot() throws Exception {
		ClassInfo model = new ClassInfo();
		ActionRegistry.setCurrent(model);
		// the field separator is a hidden string: a line splits into single characters, so a
		// 21 character line is a full row (id A, comment P, link Q, position 1 2 3, model file Z)
		File file = dir.resolve("points.txt").toFile();
		Files.write(file.toPath(), Arrays.asList("ABCDEFGHIJKLMNOPQ123Z", "ab", "XBCDEFGHIJKLMNOPQ456W"));
		FileImporter importer = new FileImporter(new ParentFrame(), new AppHost());
		importer.selectedFiles = Arrays.asList(file);
		assertTrue(importer.readFiles());
		java.util.List<ModelSource> nodes = model.getStructure().getChildren();
		assertEquals(2, nodes.size());
		ImportRecord first = (ImportRecord) nodes.get(0).getListItem();
		assertEquals("A", first.getRecordId());
		assertEquals("P", first.getComment().trim());
		assertEquals("Q", first.getLink().getTarget());
		assertEquals("Z", first.getModelFile());
		// output coordinates (east, north, up) turned into the scene's
		assertEquals(new Geometry2.Matrix(-1, 3, 2), first.getPosition());
		assertSame(model.getStructure().getRootItem(), first.getParent());
		assertEquals("X", ((ImportRecord) nodes.get(1).getListItem()).getRecordId());
	}

	@Test
	void aCoordinateThatIsNoNumberCountsAsZero() throws Exception {
		ClassInfo model = new ClassInfo();
		ActionRegistry.setCurrent(model);
		// the north coordinate of the first line is "x"; the line and the one after it are still read
		File file = dir.resolve("points.txt").toFile();
		Files.write(file.toPath(), Arrays.asList("ABCDEFGHIJKLMNOPQ1x3Z", "XBCDEFGHIJKLMNOPQ456W"));
		FileImporter importer = new FileImporter(new ParentFrame(), new AppHost());
		importer.selectedFiles = Arrays.asList(file);
		assertTrue(importer.readFiles());
		java.util.List<ModelSource> nodes = model.getStructure().getChildren();
		assertEquals(2, nodes.size());
		assertEquals(new Geometry2.Matrix(-1, 3, 0), ((ImportRecord) nodes.get(0).getListItem()).getPosition());
	}
}
