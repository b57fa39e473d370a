package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.jogamp.java3d.BranchGroup;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import Geometry2.Point3f;
import Geometry2.Transform;
import Geometry2.Vector3;

/**
 * The swept section (SweptSection on the Body item base): loading and saving it, fitting it to
 * bounds, dragging, rendering and drawing it, its properties, validation and production
 * options, the ground stamp, the entity map and links, and the export.
 */
class SweptSectionTest {


	static final double EPS = 1e-4;

	@AfterEach
	void clearSession() {
		SessionState.items.clear();
		ManipulatorOverlay.getInstance().dragMode = DragMode.DEFAULT;
	}

	/** A 2 x 1 section on the world's XY plane round (cx, cy), from its text parameters. */
	static SweptSection section(String path, double cx, double cy) {
		SweptSection s = new SweptSection(null, null);
		s.settings = new Attributes2();
		List<String> lines = new ArrayList<>(Arrays.asList("s", path, cx + " " + cy + " 0 1 0 0 0 1 0", "2 1 0.5 0.2", "false"));
		lines.add((cx - 1) + " " + (cy - 0.5) + " 0");
		lines.add((cx + 1) + " " + (cy - 0.5) + " 0");
		lines.add((cx + 1) + " " + (cy + 0.5) + " 0");
		lines.add((cx - 1) + " " + (cy + 0.5) + " 0");
		s.fromParams(lines, new LocatorContext());
		return s;
	}

	@Test
	void loadsFromParamsAndBuildsItsGeometry() {
		SweptSection s = section("p/c", 3, 4);
		assertEquals(4, s.getOutline().size());
		assertEquals(3.0, s.getFrame(1).getOrigin().x, EPS);
		assertEquals(4.0, s.getFrame(1).getOrigin().y, EPS);
		// the handle radius is 0.15 of the largest extent (2)
		assertEquals(0.3, s.getRadius(), EPS);
		assertEquals(SweptSection.TYPE_CODE, s.getTypeCode());
		// its own parameters end in an empty one (hidden key, blank flag text): the auto-size entry, read back
		List<String> params = s.toParams();
		assertEquals("", params.get(params.size() - 1));
		assertDoesNotThrow(() -> new SweptSection().fromParams(params, null));
		// first three corners in a line span no plane: no geometry, and no failure
		SweptSection line = new SweptSection(null, null);
		line.settings = new Attributes2();
		assertDoesNotThrow(() -> line.fromParams(new ArrayList<>(Arrays.asList("s", "p/l", "0 0 0 1 0 0 0 1 0", "2 1 0.5 0.2",
				"false", "0 0 0", "1 0 0", "2 0 0", "0 1 0")), new LocatorContext()));
	}

	@Test
	void savesAndReadsItsStream() throws Exception {
		SweptSection s = section("p/c", 0, 0);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		s.write(new StateWriter(bytes));

		SweptSection r = new SweptSection();
		r.settings = new Attributes2();
		assertTrue(r.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), null, null));
		assertEquals("p/c", r.getPath());
		assertEquals(4, r.getControlPoints().size());
		assertEquals(0.3, r.getRadius(), EPS);
		assertFalse(r.readFrom(new DataInputStream(new ByteArrayInputStream(new byte[4])), "f", null));
	}

	@Test
	void fitsToTheBoundsWithTheLeastCornerError() {
		SweptSection s = section("p/c", 0, 0);
		Frame2 bounds = new Frame2();
		bounds.setPosition(0.1, 0.0, 0.0);
		// turned round (X and Y reversed): the corners are matched back to the outline's order
		bounds.setAxes(new Vector3(-1, 0, 0), new Vector3(0, -1, 0), false, false);
		s.fitTo(bounds, 0.01, 0.01, null);
		Point3f first = s.getControlPoints().get(0);
		assertEquals(-0.9, first.x, EPS);
		assertEquals(-0.5, first.y, EPS);
		assertEquals(0.1, s.getFrame(1).getOrigin().x, EPS);
		assertTrue(s.isModified());
		assertTrue(s.fitToCurrent());
		assertEquals(-1.0, s.getControlPoints().get(0).x, EPS);
	}

	@Test
	void dragMovesTheControlPoints() {
		SweptSection s = section("p/c", 0, 0);
		ManipulatorOverlay.getInstance().dragMode = DragMode.TRANSLATE;
		Label from = new Label();
		from.x = 10;
		from.y = 10;
		assertTrue(s.drag(true, new Colorizer(), from, 12, 13, null, false, false));
		assertEquals(-1.0 + 2, s.getControlPoints().get(0).x, EPS);
		assertEquals(-0.5 + 3, s.getControlPoints().get(0).y, EPS);
		assertEquals(3.0, s.getFrame(1).getOrigin().y, EPS);
		// an idle manipulator does not move the points
		ManipulatorOverlay.getInstance().dragMode = DragMode.DEFAULT;
		assertTrue(s.drag(false, new Colorizer(), from, 0, 0, null, true, false));
		assertEquals(1.0, s.getControlPoints().get(0).x, EPS);
		s.setProtected(true);
		assertFalse(s.drag(false, new Colorizer(), from, 0, 0, null, false, false));
	}

	@Test
	void rendersAndDraws() {
		SweptSection s = section("p/c", 0, 0);
		BranchGroup bg = new BranchGroup();
		s.render(bg, new Colorizer(), new RenderOptions(true, false, false));
		// the swept box and the host outline
		assertEquals(2, bg.numChildren());
		BranchGroup overlay = new BranchGroup();
		s.renderOverlay(overlay, new Colorizer(), 0, 0);
		// control-point line, outline, two arrows of three lines
		assertEquals(8, overlay.numChildren());
		BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
		for (int mode = 0; mode < 3; mode++) {
			Colorizer c = new Colorizer();
			c.setViewMode(mode);
			c.setRelativeFrame(new Frame2());
			s.draw2D(c, img.createGraphics());
		}
	}

	@Test
	void propertiesValidationAndPairMetrics() {
		SweptSection s = section("p/c", 3, 4);
		Map<Action2, String> values = s.getPropertyValues();
		// the centre in output coordinates: (-x, z, y)
		assertEquals(-3.0, Double.parseDouble(values.get(CenterKey.CENTER_X).replace(',', '.')), EPS);
		assertEquals(4.0, Double.parseDouble(values.get(CenterKey.CENTER_Z).replace(',', '.')), EPS);
		assertEquals(2.0, Double.parseDouble(values.get(GeometryKey.WIDTH).replace(',', '.')), EPS);
		assertTrue(s.getPropertyNames().keySet().containsAll(values.keySet()));
		assertNull(s.getPropertyValue(GeometryKey.WIDTH));

		assertEquals(1, s.validate());
		// without a swept type the catalog type has no name to compare: the size code fails
		assertThrows(NullPointerException.class, () -> s.getSizeCode());
		// the plane's normal is the world's Z, not Y: the third (hidden) orientation code
		assertEquals("", s.getOrientationCode());
		// a corner list of a 2 x 1 rectangle, stored as (-x, z, y)
		s.properties.put("", "1 0 -0.5 -1 0 -0.5 -1 0 0.5 1 0 0.5");
		s.setCornerState(1);
		s.loadCorners();
		assertEquals(1, s.validate());
		s.setSweptSize(3, 1, 0.5, 0.2);
		assertEquals(0, s.validate());

		// with the hidden type names the type is "": a parent of the same type gives the pair metrics
		s.properties.put("", "");
		Metric hidden = Metric.create("", -1, -1, false, false, false, false, false);
		Object alone = s.buildPropertyMap().get(hidden);
		SweptSection parent = section("p", 3, 4.2);
		parent.properties.put("", "");
		assertSame(parent, ItemResolver.findParent(s));
		// the six pair metrics have hidden names too: they fold into the extents' entry, the last (the spread) is left
		Attributes2 map = s.buildPropertyMap();
		assertNotEquals(alone, map.get(hidden));
	}

	@Test
	void productionOptionsJoinedAndStandalone() {
		SweptSection s = section("p/c", 0, 0);
		s.properties.put("", "");
		ShapeOptions joined = (ShapeOptions) s.buildOptions("", null).get("");
		assertTrue(joined.joined);
		assertEquals(2, joined.detail);
		// the type and the connection share the hidden key: "x" is both
		s.properties.put("", "x");
		SweptSection wide = section("q/c", 1.0, 0);
		wide.properties.put("", "x");
		ShapeOptions alone = (ShapeOptions) s.buildOptions("", null).get("");
		assertTrue(alone.standalone);
		// the aligned connected section reaches 2 from the origin along X: twice that over the width 2
		assertEquals(2.0, alone.scaleX, EPS);
		assertEquals(1.0, alone.scaleY, EPS);
	}

	@Test
	void stampsIntoTheGroundTile(@TempDir Path dir) throws Exception {
		SweptSection s = section("p/c", 0, 0);
		assertFalse(s.stampGround());
		File file = dir.resolve("ground.png").toFile();
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(image, "png", file);
		SurfaceData tile = new SurfaceData();
		tile.imagePath = file.getPath();
		tile.width = 10;
		tile.transform = new Frame2();
		s.setSurfaceData(1, tile);
		s.properties.put("", "");
		assertTrue(s.stampGround());
		// a footprint off the tile is not stamped
		tile.transform.setPosition(100, 100, 0);
		assertFalse(s.stampGround());
	}

	@Test
	void entityMapLinksAndExport(@TempDir Path dir) throws Exception {
		Flags f = new Flags();
		f.setTypeCode(3501);
		assertNull(SweptSection.describeEntity(f));
		NamerRegistry.register(f, new FileNamer("world", null));
		Attributes2 a = SweptSection.describeEntity(f);
		// every key is the same hidden name: only the last value is left
		assertEquals(1, a.size());
		assertEquals(3501, a.get(""));

		SweptSection s = section("p/c", 0, 0);
		ActionRegistry.getLocatorContext().clear();
		ActionRegistry.getLocatorContext().add(new Item("T1"));
		try {
			assertEquals(Arrays.asList("T1"), s.getSupportTypes(0, null));
			Attributes2 info = s.getConnectionInfo(0, null, null);
			assertThrows(ClassCastException.class, () -> s.typesChanged(info));
		} finally {
			ActionRegistry.getLocatorContext().clear();
		}

		Path file = dir.resolve("swept.obj");
		try (SceneExporter e = new SceneExporter(file)) {
			s.export(e, null);
		}
		assertTrue(Files.readAllLines(file).stream().anyMatch(l -> l.startsWith("f ")), "the section's faces");
	}

	@Test
	void restoresASavedStateAndMeasuresDistances() {
		SweptSection s = section("p/c", 0, 0);
		Attributes2 saved = s.saveState();
		Snapshot snapshot = new Snapshot();
		snapshot.put("", saved.get(""));
		Transform t = new Transform();
		t.setIdentity();
		t.setTranslation(new Vector3(0, 0, 1));
		s.restoreState(snapshot, t);
		assertEquals(1.0, s.getControlPoints().get(2).z, EPS);
		// not fitted: the distance is the plane solid's
		assertEquals(1.0, s.hitDistance(0, 0, 1), EPS);
		assertEquals(-1, s.pickControlPoint(500, 500, new Colorizer(), null, 3));
		assertEquals(0, s.pickSegment(0, -1, new Colorizer(), null, 1.0));
		// without a swept type the summary fails on the type's name
		assertThrows(NullPointerException.class, () -> s.getSummary(""));
		s.properties.put("", "");
		// its title is the custom name from the attributes it was made from
		s.settings.put("", "A-1");
		s.attach(null);
		List<javafx.util.Pair<String, String>> rows = s.getSummary("");
		assertEquals("A-1", rows.get(0).getValue());
		// the joined type's size: X, Y and Z in millimetres
		assertTrue(rows.stream().anyMatch(r -> "20001000500".equals(r.getValue())));
	}
}
