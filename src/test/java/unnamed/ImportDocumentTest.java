package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import Geometry2.Transform;

/**
 * The model file import (FileImportDialog's documents, loaded as ImportWorker loads them): OBJ and RVM files
 * the test writes, each built into a document as FileImportDialog.buildImportEntry builds it.
 */
class ImportDocumentTest {
	@TempDir
	Path dir;

	/** The document of the file, for the target, in the unit, with the dialog's conversion and mirror. */
	static ImportDocument document(File file, ModelSource target, LengthUnit unit) {
		ImportDocument document = new ImportDocument(null, file);
		document.setCreateGroups(true);
		document.setModelSource(target);
		document.setMirror(true);
		// For OBJ the mirror is also forced on through the override.
		if (document.getDataSource() == ExportFormat.OBJ) {
			document.setMirrorOverride(Boolean.TRUE);
		}
		Transform transform = TransformFactory.create(document.getDataSource(), file.toPath(),
				ActionRegistry.getInstance().getDefaultFileType(), unit.getFactor(), ActionRegistry.getCurrentProject());
		// The file's transform and the scene conversion, combined in this order.
		document.setTransform(MatrixIO.combine(new Transform[] { transform, CoordinateConverter.CONVERSION }));
		return document;
	}

	@Test
	void objMeshesArePlacedMirroredAndLandInTheModelSource() throws Exception {
		// a plate 2 x 1 m (in mm), lying flat at 1 m along x
		File file = dir.resolve("plate.obj").toFile();
		// Vertices in mm: x 1000 to 3000, y 0 to 1000, z 0; one quad, normal +z.
		Files.writeString(file.toPath(), "g plate\nv 1000 0 0\nv 3000 0 0\nv 3000 1000 0\nv 1000 1000 0\nvn 0 0 1\n"
				+ "f 1//1 2//1 3//1 4//1\n");
		ModelSource target = new ModelSource(new ColorContext());
		// In mm, 1000 becomes 1.0 m.
		ImportDocument document = document(file, target, LengthUnit.MILLIMETER);
		document.load();

		assertEquals(1, document.getAddedCount());
		ListItem item = target.getChildren().get(0).getListItem();
		assertEquals("plate", item.getName());
		assertEquals("OBJ", item.getMetadata().format);
		Defaults plate = (Defaults) item.getEntities().get(0);
		// mirrored (x to -x), then turned into the scene's axes ((X, Y, Z) to (-X, Z, Y)) in metres
		Tool box = plate.getBounds();
		// x -1000 to -3000 mm after the mirror, then -X gives 1 to 3 m; scene y is file z, 0;
		// scene z is file y, 0 to 1.
		assertEquals(1.0, box.getMinX(), 1e-6);
		assertEquals(3.0, box.getMaxX(), 1e-6);
		assertEquals(1.0, box.getMaxZ(), 1e-6);
		assertEquals(0.0, box.getMaxY(), 1e-6);
		// the plate faces up, as in the file, and its first triangle turns about that normal (so it is drawn from above)
		float[] c = plate.getGroup().content.coordinates;
		// The quad is split into two triangles.
		assertEquals(2, plate.getGroup().content.count);
		// File +z is scene +y.
		assertEquals(1.0f, plate.getGroup().content.normals[1], 1e-6f);
		// The y part of the cross product of the first triangle's edges; positive means
		// counter-clockwise seen from +y.
		assertTrue((c[5] - c[2]) * (c[6] - c[0]) - (c[3] - c[0]) * (c[8] - c[2]) > 0);
	}

	@Test
	void rvmFilesGoThroughTheResolverWithTheImportsTransform() throws Exception {
		ModelSource target = new ModelSource(new ColorContext());
		ImportDocument document = document(ImportResolverTest.plantRvm(dir), target, LengthUnit.METRE);
		// what the dialog's candidate dialog is handed
		List<ListItem> candidates = new ArrayList<>();
		// The visitor is handed each candidate item.
		document.setVisitor(candidates::add);
		document.load();

		assertEquals(1, document.getAddedCount());
		assertEquals(List.of(target.getChildren().get(0).getListItem()), candidates);
		// the groups are kept as lists: plant, SITE, /PUMP-1
		ListItem pump = target.getChildren().get(0).getChildren().get(0).getChildren().get(0).getListItem();
		assertEquals("/PUMP-1", pump.getName());
		// the box 200 x 400 x 600 mm around (1, 2, 0) m, turned into the scene's axes: its height (Z) is y
		Tool box = pump.getEntities().get(0).getBounds();
		// x 0.9 to 1.1 m turned to -X gives min -1.1; the 0.6 m height is the y size; y 1.8 to 2.2
		// m becomes z.
		assertEquals(-1.1, box.getMinX(), 1e-6);
		assertEquals(0.6, box.getSizeY(), 1e-6);
		assertEquals(1.8, box.getMinZ(), 1e-6);
	}
}
