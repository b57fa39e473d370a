/*
 * Tests SphereItem. It is built either from values with `sphere` or from two view picks, then
 * handle drags, measures, scene queries, report and save lines, mesh, path-planning shell and
 * overlay drawing are checked. Before each test the global probe settings are saved and fixed at
 * step 0.1 and scale 1.0, which the minimum radius depends on. After each test they are restored
 * and the overlay's key values are cleared.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import Geometry2.Matrix;
import Geometry2.Point3f;
import Geometry2.Vector3;

/**
 * The sphere item (SphereItem on the CenteredShapeItem/Body base): made from values and from
 * two picks in a view, its handles (centre drag, corner pick and drag), area and volume, its
 * report and save lines, its mesh and scene queries, its overlay, and the path-planning shell.
 */
class SphereItemTest {

	/**
	 * Previous global probe values, kept so every test leaves ProbeSettings as it found it.
	 */
	private double probeStep;
	private double probeScale;

	@BeforeEach
	void probe() {
		probeStep = ProbeSettings.probeStep;
		probeScale = ProbeSettings.probeScale;
		ProbeSettings.probeStep = 0.1;
		ProbeSettings.probeScale = 1.0;
	}

	@AfterEach
	void restore() {
		ProbeSettings.probeStep = probeStep;
		ProbeSettings.probeScale = probeScale;
		// Handle drags may leave key values in the shared overlay singleton, and clearing them
		// keeps tests independent.
		ManipulatorOverlay.getInstance().getKeyValues().clear();
	}

	private static SphereItem sphere(double x, double y, double z, double r) {
		SphereItem s = new SphereItem(null, new ClassInfo());
		s.setCenter(new Point3f((float) x, (float) y, (float) z));
		s.setRadius(r, false);
		// Completes the item, which the tests then expect to be defined.
		s.finish();
		return s;
	}

	@Test
	void madeFromValuesGivesAreaAndVolume() {
		SphereItem s = sphere(1, 2, 3, 2);
		assertTrue(s.isDefined());
		// With r = 2, the area 4πr² gives 16π and the volume 4πr³/3 gives 32π/3.
		assertEquals(16 * Math.PI, ((Measure<?>) s.getValue(MeasureKey.AREA)).doubleValue(), 1e-9);
		assertEquals(32 * Math.PI / 3, ((Measure<?>) s.getValue(MeasureKey.VOLUME)).doubleValue(), 1e-9);
		// Area is read-only, so setting it is refused.
		assertEquals(ItemState.READ_ONLY, s.setAttributeAccess(MeasureKey.AREA, null));
		assertFalse(s.setValue(MeasureKey.AREA, new Measure<>(AreaUnit.METRE2, 3.0), false), "the area is not set");
	}

	@Test
	void volumeSetsTheRadius() {
		SphereItem s = sphere(0, 0, 0, 1);
		// A volume of 36π means r³ = 27, so the radius becomes 3.
		assertTrue(s.setValue(MeasureKey.VOLUME, new Measure<>(VolumeUnit.METRE3, 4.0 / 3.0 * Math.PI * 27.0), false));
		assertEquals(3.0, s.getEffectiveRadius(false), 1e-5);
		// A value in a length unit is rejected and leaves the radius at 3.
		assertFalse(s.setValue(MeasureKey.VOLUME, new Measure<>(LengthUnit.METRE, 5.0), false), "a length is no volume");
		assertEquals(3.0, s.getEffectiveRadius(false), 1e-5);
	}

	@Test
	void radiusKeepsAMinimumAndDropsItsSign() {
		// A radius of -2 is stored as 2.
		SphereItem s = sphere(0, 0, 0, -2);
		assertEquals(2.0f, s.getEffectiveRadius(false));
		s.setRadius(0.01, false);
		// 0.01 is raised to 0.05, half of the fixed probe step 0.1.
		assertEquals(0.05f, s.getEffectiveRadius(false), 1e-6, "half the probe step at least");
	}

	@Test
	void madeFromTwoPicksInTheView() {
		SphereItem s = new SphereItem(null, new ClassInfo());
		Colorizer view = new Colorizer();
		assertFalse(s.isDefined());
		// The first pick sets the centre. The second pick sets the radius as its distance from the
		// centre: (4,5,0) - (1,1,0) = (3,4,0), which gives 5.
		s.onPlace(null, view, new Matrix(1, 1, 0), null, null, false);
		assertEquals(new Point3f(1, 1, 0), s.getCenter());
		s.onPlace(null, view, new Matrix(4, 5, 0), null, null, false);
		assertTrue(s.isDefined());
		assertEquals(5.0, s.getEffectiveRadius(false), 1e-5, "the pick's distance from the centre");
		assertEquals(2, s.getPointCount());
	}

	@Test
	void centreHandleDragMovesTheSphere() {
		SphereItem s = new SphereItem(null, new ClassInfo());
		Colorizer view = new Colorizer();
		s.onPlace(null, view, new Matrix(0, 0, 0), null, null, false);
		s.onPlace(null, view, new Matrix(3, 4, 0), null, null, false);
		// Dragging handle 0 moves the centre and keeps the radius at 5.
		s.onHandleDrag(null, view, new Matrix(2, 2, 2), 0, null, false);
		assertEquals(new Point3f(2, 2, 2), s.getCenter());
		assertEquals(5.0, s.getEffectiveRadius(false), 1e-5);
		s.onHandleDrag(null, view, new Matrix(9, 9, 9), 5, null, false);
		assertEquals(new Point3f(2, 2, 2), s.getCenter(), "no such handle");
	}

	@Test
	void centreHandleFollowsTheTerrainAndTheLastPointIsPickedAgain() {
		SphereItem s = new SphereItem(null, new ClassInfo());
		Colorizer view = new Colorizer();
		s.onPlace(null, view, new Matrix(0, 0, 0), null, null, false);
		s.onPlace(null, view, new Matrix(0, 2, 0), null, null, false);
		// With no selected handle, a click changes nothing and returns false.
		assertFalse(s.onClickAdd(null, view, new Label(), 0, 0, new Matrix(1, 1, 1), false, null), "no handle selected");
		s.setSelectedIndex(0);
		assertTrue(s.onClickAdd(null, view, new Label(), 0, 0, new Matrix(1, 1, 1), false, null));
		assertEquals(new Point3f(1, 1, 1), s.getCenter());
		s.setSelectedIndex(1);
		// Handle 1 does not move on a click, so the radius stays 2.
		assertFalse(s.onClickAdd(null, view, new Label(), 0, 0, new Matrix(5, 5, 5), false, null), "the radius pick is no drag");
		// Removing the last point re-picks the radius from the new pick: (1,4,1) - (1,1,1) gives
		// 3.
		assertTrue(s.onRemoveLast(null, view, new Label(), 0, 0, new Matrix(1, 4, 1), false, null));
		assertEquals(3.0, s.getEffectiveRadius(false), 1e-5, "the radius picked again");
		assertEquals(new Point3f(1, 1, 1), s.getCenter());
	}

	@Test
	void cornerHandlesArePickedAndDragScalesTheRadius() {
		SphereItem s = sphere(0, 0, 0, 2);
		Colorizer view = new Colorizer();
		// View point (2,-2) lies within tolerance 3 of handle 3, while (50,50) is near no handle
		// and gives -1.
		assertEquals(3, s.pickHandle(2, -2, view, null, 3.0), "the second corner of the near face");
		assertEquals(-1, s.pickHandle(50, 50, view, null, 3.0));
		// Handle 8 is the corner centre + r on every axis, which is (2,2,2) for r = 2.
		assertEquals(new Point3f(2, 2, 2), s.getHandle(8, false));
		s.setSelectedIndex(4);
		Label press = new Label();
		press.pressX = 2;
		press.pressY = 2;
		// Handle 4 is dragged from the press at (2,2) to (4,4), doubling its distance, so the
		// radius goes from 2 to 4.
		assertTrue(s.onClickAdd(ManipulatorOverlay.getInstance(), view, press, 4, 4, null, false, null));
		assertEquals(4.0, s.getEffectiveRadius(false), 1e-5, "the handle dragged to twice its distance");
	}

	@Test
	void queriesOfTheScene() {
		SphereItem s = sphere(10, 0, 0, 2);
		// (11,1,0) is √2 from the centre (10,0,0), inside r = 2, and (13,0,0) is 3 away, outside.
		assertTrue(s.containsPoint(11, 1, 0));
		assertFalse(s.containsPoint(13, 0, 0));
		// Distance to the surface: 5 from the centre minus the radius 2 gives 3.
		assertEquals(3.0, s.distanceTo(15, 0, 0), 1e-6);
		// A ray from the origin along X first meets the sphere at x = 8, and the ray offset to y =
		// 5 misses because 5 > 2.
		Intersection hit = s.intersectRay(new Matrix(0, 0, 0), new Vector3(1, 0, 0));
		assertEquals(8.0, hit.getPoint().x, 1e-6);
		assertEquals(8.0, hit.getDistance(), 1e-6);
		assertNull(s.intersectRay(new Matrix(0, 5, 0), new Vector3(1, 0, 0)));
		// The nearest point of this box to the centre is (11,1,0), √2 away, so they intersect. For
		// the far box it is (12.5,2,0), about 3.2 away, so they do not.
		Tool near = new Tool();
		near.extend(11, 1, -1);
		near.extend(20, 20, 1);
		Tool far = new Tool();
		far.extend(12.5, 2, -1);
		far.extend(20, 20, 1);
		assertTrue(s.intersectsBox(near));
		assertFalse(s.intersectsBox(far));
	}

	@Test
	void meshIsTheUnitSphereScaledAndPlaced() {
		SphereItem s = sphere(1, 2, 3, 2);
		Group2 mesh = s.createShapeFor(true, true, 1, 8, 0, false, false);
		assertTrue(mesh.points.length > 100);
		for (Matrix p : mesh.points)
			assertEquals(2.0, p.distance(new Matrix(1, 2, 3)), 1e-5);
		assertTrue(mesh.content.count > 0);
	}

	@Test
	void reportAndSaveLines() {
		SphereItem s = sphere(1, 2, 3, 2);
		List<String> withArea = s.describeLines(null, true, null, "T");
		// The flag changes the line count: 8 lines with true, 9 with false.
		assertEquals(8, withArea.size());
		assertTrue(withArea.get(0).endsWith(" T"));
		assertEquals(9, s.describeLines(null, false, null, null).size());
		s.setMeasureValue(2.5);
		// Setting a measure value adds two lines, giving 11.
		assertEquals(11, s.describeLines(null, false, null, null).size(), "with the measure's two lines");
		// The save lines hold three entries: the radius is second and the centre third.
		List<String> saved = s.describe();
		assertEquals(3, saved.size());
		assertTrue(saved.get(1).endsWith("2.0"), "the radius");
		assertTrue(saved.get(2).endsWith("1.0 2.0 3.0"), "the centre");
	}

	@Test
	void shellKeepsTheObstaclePointsAroundTheSurface() {
		SphereItem s = sphere(0, 0, 0, 5);
		List<Point3f> points = new ArrayList<>();
		points.add(new Point3f(0.5f, 0, 0));
		points.add(new Point3f(4.5f, 0, 0));
		points.add(new Point3f(0, 0, 4.8f));
		points.add(new Point3f(0, -4.2f, 0));
		// Point distances from the centre are 0.5, 4.5, 4.8, 4.2, about 4.61, 5.5 and 20.
		points.add(new Point3f(0, 3, 3.5f));
		points.add(new Point3f(5.5f, 0, 0));
		points.add(new Point3f(20, 0, 0));
		List<Obstacle> obstacles = new ArrayList<>();
		obstacles.add(new Obstacle(points));
		Map<CacheEntry, CacheEntry> rejected = new HashMap<>();
		ModelBase shell = s.buildShell(obstacles, null, false, 0, rejected, 100);
		assertTrue(shell instanceof CylinderModel);
		// With r = 5, the five points between 4 and 6 become waypoints, and the ones at 0.5 and 20
		// go to the rejected map.
		assertEquals(5, shell.getWaypoints().size(), "the points between r - 1 and r + 1");
		assertEquals(2, rejected.size(), "the centre's point and the far one");
		// The bounds are r + 1 = 6 on each side of the centre at the origin.
		assertArrayEquals(new double[] { -6, -6, -6, 6, 6, 6 }, shell.getBounds());
		SphereItem inflated = (SphereItem) s.createInflated(1.5);
		// Inflating by 1.5 gives a sphere of radius 5 + 1.5 = 6.5.
		assertEquals(6.5, inflated.getEffectiveRadius(false), 1e-6);
	}

	@Test
	void overlayDrawsTheHandlesOfAVisibleSphere() {
		SphereItem s = sphere(20, 20, 0, 5);
		BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		s.paintOverlay(new Colorizer(), g);
		g.dispose();
		// With the sphere at (20,20) and r = 5, a corner marker sits at (15,15) and the centre
		// marker at (20,20), while (30,20) stays fully transparent (0).
		assertNotEquals(0, image.getRGB(15, 15), "a corner marker");
		assertNotEquals(0, image.getRGB(20, 20), "the centre marker");
		assertEquals(0, image.getRGB(30, 20));
		assertNull(s.buildBranchGroup(new Colorizer()), "no frame box yet");
	}
}
