package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.jogamp.java3d.BranchGroup;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import Geometry2.Matrix;
import Geometry2.Point3f;
import Geometry2.Transform;
import Geometry2.Vector3;

/**
 * The circular section (CircularSection on the Body item base): loading it from its stream and
 * lines, the default circle and its snap to a texture plane, dragging and moving its points,
 * rendering, the measures of a coupled pair, status, report columns, image-export settings,
 * the attribute map, probes, and the export.
 */
class CircularSectionTest {


	static final double EPS = 1e-4;

	@AfterEach
	void clearSession() {
		SessionState.items.clear();
		SessionState.ruleChains.clear();
	}

	/** A base frame at (10, 0, 20) with the world's axes. */
	static Frame2 frameAt(double x, double y, double z) {
		Frame2 f = new Frame2();
		f.setPosition(x, y, z);
		return f;
	}

	/** A section from its text lines: three points on a circle of radius r round (10, 0, 20) in the XY plane. */
	static CircularSection section(String path, double r, double z) {
		CircularSection s = new CircularSection(null, null);
		List<String> lines = new ArrayList<>(Arrays.asList(path, path, "10 0 " + z + " 1 0 0 0 1 0", "2.4 0.3 0", "true"));
		for (int i = 0; i < 3; i++) {
			double a = i * 2.0 * Math.PI / 3.0;
			lines.add((10 + r * Math.cos(a)) + " " + (r * Math.sin(a)) + " " + z);
		}
		s.applyLines(lines, new LocatorContext());
		return s;
	}

	@Test
	void loadsFromLinesAndFitsTheCircle() {
		CircularSection s = section("pair/a", 1.5, 20);
		assertEquals(1.5, s.getEffectiveRadius(), EPS);
		assertEquals(32, s.getOutlinePoints().size());
		// every sampled outline point lies on the circle
		for (Point3f p : s.getOutlinePoints())
			assertEquals(0.0, s.distanceTo(p.x, p.y, p.z), 1e-3);
		assertEquals(CircularSection.TYPE_ID, s.getTypeCode());
	}

	@Test
	void readsFromItsStream() throws Exception {
		CircularSection written = section("pair/a", 2.0, 20);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		written.write(new DataOutputStream(bytes));

		CircularSection s = new CircularSection();
		assertTrue(s.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), null, null));
		assertEquals("pair/a", s.getPath());
		assertEquals(2.0, s.getEffectiveRadius(), EPS);
		// a cut stream is refused by the base, the section still rebuilds what it has
		assertTrue(s.read(new DataInputStream(new ByteArrayInputStream(new byte[3])), "base", null));
	}

	@Test
	void attachBuildsTheSurfaceAndBaseCircle() {
		CircularSection s = section("pair/a", 1.0, 20);
		s.sourceAttributes = new Attributes2();
		s.sourceAttributes.put("", "picked");
		s.attach(null);
		assertEquals(CircularSection.SEGMENT_COUNT, s.getCirclePoints().size());
		// the base circle has half the base width (2.4) as its radius
		Point3f p = s.getCirclePoints().get(0);
		assertEquals(1.2, Math.hypot(p.x - 10, p.y), EPS);
		assertEquals("picked", s.getSelectedName());
		// a ray across the surface tube hits its side
		RayHit hit = s.intersect(new Matrix(20, 0, 19.85), new Vector3(-1, 0, 0));
		assertNotNull(hit);
		assertEquals(11.2, hit.point.x, EPS);
	}

	@Test
	void defaultShapeIsThreePointsOnTheWidth() {
		CircularSection s = new CircularSection(null, null);
		s.setBaseFrame(frameAt(1, 2, 3));
		s.setSize(4.0, 0.5, 0.0);
		assertTrue(s.createDefaultShape());
		assertEquals(3, s.getPoints().size());
		assertEquals(2.0, s.getEffectiveRadius(), EPS);
		assertEquals(1.0, s.getFrame(1).getOrigin().x, EPS);
		assertTrue(s.isComplete());
		// no surface: the snap to the texture plane is not made
		assertFalse(s.createDefaultPoints());
	}

	@Test
	void snapsThePointsToTheTexturePlane(@TempDir Path dir) throws Exception {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(128, 128, 128));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		File file = dir.resolve("texture.png").toFile();
		ImageIO.write(image, "png", file);

		CircularSection s = section("pair/a", 1.0, 20);
		SurfaceData surface = new SurfaceData();
		surface.imagePath = file.getPath();
		surface.width = 6.4;
		surface.transform = frameAt(10, 0, 5);
		s.setSurfaceData(1, surface);
		assertTrue(s.createDefaultPoints());
		// the grey level 128/255 raises the plane over the surface frame (texture scale 1)
		for (Point3f p : s.getPoints())
			assertEquals(5 + 128.0 / 255.0, p.z, 1e-3);
		assertEquals(1, s.getSurfaceState(true));
	}

	@Test
	void dragMovesAllPointsByTheMouseDelta() {
		CircularSection s = section("pair/a", 1.0, 20);
		List<Point3f> before = new ArrayList<>();
		for (Point3f p : s.getPoints())
			before.add(new Point3f(p));
		ManipulatorOverlay mo = new ManipulatorOverlay();
		mo.dragMode = DragMode.TRANSLATE;
		Label from = new Label();
		from.x = 100;
		from.y = 50;
		s.setHighlightIndex(1);
		// the identity view: screen pixels are scene units
		assertTrue(s.drag(mo, new Colorizer(), from, 103, 46, null, false, null));
		for (int i = 0; i < 3; i++) {
			assertEquals(before.get(i).x + 3, s.getPoints().get(i).x, EPS);
			assertEquals(before.get(i).y - 4, s.getPoints().get(i).y, EPS);
		}
		assertTrue(s.isModified());
		// no drag running: nothing moves
		mo.dragMode = DragMode.DEFAULT;
		assertFalse(s.drag(mo, new Colorizer(), from, 0, 0, null, false, null));
	}

	@Test
	void applySettingsMovesThePointsAndPicksHandles() {
		CircularSection s = section("pair/a", 1.0, 20);
		Settings2 settings = new Settings2();
		ArrayList<Point3f> saved = new ArrayList<>();
		for (Point3f p : s.getPoints())
			saved.add(new Point3f(p));
		settings.put("", saved);
		settings.setLabel(new Label());
		settings.setFrame(frameAt(0, 0, 0));
		Transform t = new Transform();
		t.setIdentity();
		t.setTranslation(new Vector3(0, 0, 2));
		s.applySettings(settings, t);
		assertEquals(22.0, s.getPoints().get(0).z, EPS);
		assertEquals(22.0, s.getFrame(1).getOrigin().z, EPS);

		Point3f p = s.getPoints().get(2);
		assertEquals(2, s.pickHandle(Math.round(p.x), Math.round(p.y), new Colorizer(), null, 1.0));
		assertEquals(-1, s.pickHandle(500, 500, new Colorizer(), null, 5.0));
	}

	@Test
	void rendersSurfaceCircleAndArrows() {
		CircularSection s = section("pair/a", 1.0, 20);
		s.sourceAttributes = new Attributes2();
		s.attach(null);
		BranchGroup bg = new BranchGroup();
		s.render(bg, new Colorizer(), new RenderOptions(true, false, false));
		// mesh, base circle, three arrow lines and the fitted circle
		assertEquals(6, bg.numChildren());
		BufferedImage img = new BufferedImage(50, 50, BufferedImage.TYPE_INT_ARGB);
		s.setSelected(true);
		s.drawHandles(new Colorizer(), img.createGraphics());
	}

	@Test
	void measuresACoupledPair() {
		CircularSection a = section("pair/a", 1.0, 20);
		CircularSection b = section("pair/b", 1.0, 23);
		b.getPoints().replaceAll(p -> new Point3f(p.x + 0.5f, p.y - 0.25f, p.z));
		b.rebuild();
		assertSame(b, SessionState.getCounterpart(a));
		assertEquals(3.0, a.getHeight(), EPS);
		SessionState.maxHeight = 2.5;
		try {
			assertEquals(2.5, a.getHeight(), EPS);
		} finally {
			SessionState.maxHeight = Double.MAX_VALUE;
		}
		Attributes2 m = a.getMeasurements();
		// the X and Y offsets are keyed by hidden names: the Y offset folds over the X offset
		assertEquals(0.25, (Double) m.get(Metric.create("", -1, -1, false, false, false, false, false)), EPS);
		assertNotNull(a.createTransitionGroups());
		// with hidden strings every path ends with the (empty) primary suffix
		assertTrue(a.isPrimarySide());
		assertNotNull(a.getPrimaryDate());
		assertNull(a.getSecondaryDate());
	}

	@Test
	void statusFollowsTheRuleChain() {
		CircularSection s = section("pair/a", 1.0, 20);
		s.setCodeValue("ok", Boolean.TRUE);
		s.setCodeValue("bad", Boolean.FALSE);
		SessionState.ruleChains.put(s.getNameAlias(), Arrays.asList("ok", "ok"));
		assertEquals(1, s.getStatus());
		SessionState.ruleChains.put(s.getNameAlias(), Arrays.asList("ok", "bad first", "ok"));
		assertEquals(0, s.getStatus());
		s.setEnabled(false);
		assertEquals(-1, s.getStatus());
		s.setEnabled(true);
		SessionState.ruleChains.clear();
		// the seven fixed checks are hidden codes: unknown, so the first one decides
		assertEquals(-1, s.getStatus());
		assertEquals(1, s.getCodeStatus("ok"));
		List<javafx.util.Pair<String, String>> rows = s.getOverviewRows("BODY");
		assertEquals(6, rows.size());
		assertEquals("300" + "" + "2400", rows.get(4).getValue());
	}

	@Test
	void reportColumnsHoldCentreDiameterAndAxes() {
		CircularSection s = section("pair/a", 1.5, 20);
		Map<Action2, String> keys = s.getReportKeys();
		Map<Action2, String> values = s.getReportValues();
		assertTrue(keys.containsKey(CenterKey.CENTER_X));
		// the centre's names and values meet under one set of centre keys
		assertTrue(values.keySet().containsAll(keys.keySet()));
		assertEquals(3.0, Double.parseDouble(values.get(ViewKey.DIAMETER).replace(',', '.')), EPS);
		assertEquals(10.0, Double.parseDouble(values.get(CenterKey.CENTER_X).replace(',', '.')), EPS);
		assertEquals(1.0, Double.parseDouble(values.get(ViewKey.DIR_Z_Z).replace(',', '.')), EPS);
		assertNull(s.getReportValue(ViewKey.DIAMETER));
		assertFalse(s.setReportValue(ViewKey.DIAMETER, 1.0, false));
		assertEquals(3 + ViewKey.values().length, s.getReportActions().count());
	}

	@Test
	void imageSettingsGoToTheDataFolder() {
		CircularSection s = section("pair/a", 1.0, 20);
		assertNull(new CircularSection().createImageAttributes("", null));
		Attributes2 attrs = s.createImageAttributes("", null);
		ImageSettings sia = (ImageSettings) attrs.get("");
		assertTrue(sia.enabled);
		assertEquals(Long.toString(s.getId()), sia.outputDirectory.getFileName().toString());
		assertEquals(20.0 - 0.15, sia.frame.getOrigin().z, EPS);
		assertEquals(SessionState.imageWidth, sia.width);
	}

	@Test
	void attributeMapNeedsANamerAndFoldsHiddenKeys() {
		ModelObject o = new ModelObject() {
			public long getId() { return 7; }
			public String getName() { return "n"; }
			public long getOwnerId() { return 3; }
			public String getSelectedName() { return "s"; }
			public int getVersion() { return 2; }
			public String getGlobalKey() { return "k"; }
			public Date getCreated() { return new Date(0); }
			public Date getModified() { return new Date(1000); }
			public boolean isMarked() { return true; }
			public boolean isDisplayed() { return false; }
			public boolean isModified() { return false; }
			public boolean isPositioned() { return false; }
			public boolean isPlanned() { return false; }
			public String getDescription() { return "d"; }
			public String getNotes() { return null; }
			public boolean hasSupport() { return false; }
			public String getTag() { return null; }
			public String getLocation() { return null; }
			public String getSummary() { return null; }
			public SyncInfo getSyncInfo() { return () -> null; }
			public int getTypeCode() { return 3504; }
		};
		assertNull(CircularSection.toAttributes(o));
		NamerRegistry.register(o, new FileNamer("world", null));
		Attributes2 a = CircularSection.toAttributes(o);
		// every key is the same hidden (empty) name: the last value, the type code, is all that is left
		assertEquals(1, a.size());
		assertEquals(3504, a.get(""));
	}

	@Test
	void probesComeFromTheLocators() {
		CircularSection s = section("pair/a", 1.0, 20);
		ActionRegistry.getLocatorContext().clear();
		ActionRegistry.getLocatorContext().add(new Item("P1"));
		ActionRegistry.getLocatorContext().add(new Item("P2"));
		try {
			assertEquals(Arrays.asList("P1"), s.findProbes(1, new Attachment()));
			Attributes2 a = s.createProbeAttributes(1, null, null);
			// the list and its first code share the hidden key: the code is left, so the check fails on the cast
			assertThrows(ClassCastException.class, () -> s.hasSelectionChanged(a));
		} finally {
			ActionRegistry.getLocatorContext().clear();
		}
		assertFalse(s.hasSelectionChanged(new Attributes2()));
	}

	@Test
	void exportWritesTheSurfaceAndCircle(@TempDir Path dir) throws Exception {
		CircularSection s = section("pair/a", 1.0, 20);
		s.sourceAttributes = new Attributes2();
		s.attach(null);
		Path file = dir.resolve("section.obj");
		try (SceneExporter e = new SceneExporter(file)) {
			s.export(e, null);
		}
		List<String> lines = Files.readAllLines(file);
		assertTrue(lines.stream().anyMatch(l -> l.startsWith("f ")), "surface faces");
		assertTrue(lines.stream().anyMatch(l -> l.startsWith("l ")), "circle lines");
	}
}
