package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.Shape3D;
import org.junit.jupiter.api.Test;

import Geometry2.Matrix;
import Geometry2.Vector3;

/**
 * The sections' helpers: frame orientation and difference (Orientation), the pair comparison
 * metrics (PairComparison), and the scene handlers (ManualModeHandler, NoOpSceneHandler).
 */
class SectionsTest {

	static final double EPS = 1e-5;

	/** A frame at the scene point with the scene's own axes (axis x, normal y up). */
	static Frame2 frame(double x, double y, double z) {
		Frame2 f = new Frame2();
		f.setOrigin(new Matrix(x, y, z));
		f.setAxes(new Vector3(1, 0, 0), new Vector3(0, 1, 0), false, false);
		return f;
	}

	static void assertTuple(double x, double y, double z, org.jogamp.vecmath.Tuple3d t) {
		assertEquals(x, t.x, EPS);
		assertEquals(y, t.y, EPS);
		assertEquals(z, t.z, EPS);
	}

	static void assertTuple(double x, double y, double z, org.jogamp.vecmath.Tuple3f t) {
		assertEquals(x, t.x, EPS);
		assertEquals(y, t.y, EPS);
		assertEquals(z, t.z, EPS);
	}

	@Test
	void orientationConvertsTheFrameToOutputCoordinates() {
		// scene (x, y up, z) -> output (-x, z, y)
		Orientation o = new Orientation(frame(1, 2, 3), null, 2.0, new ClassInfo());
		// A missing second frame makes only the comparison half (validB) invalid.
		assertTrue(o.valid);
		assertFalse(o.validB);
		// Scene (1, 2, 3) maps to output (-1, 3, 2).
		assertTuple(-1, 3, 2, o.origin);
		// Scene x (1,0,0) maps to (-1,0,0), and scene y (0,1,0) maps to (0,0,1).
		assertTuple(-1, 0, 0, o.axis);
		assertTuple(0, 0, 1, o.normal);
		// tangent = axis x normal
		assertTuple(0, 1, 0, o.tangent);
		// +-width/2 along the axis
		assertTuple(-2, 3, 2, o.offsetUp);
		// (-1,3,2) minus (-1,0,0) times half the width of 2 gives (0,3,2).
		assertTuple(0, 3, 2, o.offsetDown);
	}

	@Test
	void orientationMeasuresTheDifferenceToTheOtherFrame() {
		// the other frame lies 0.5 higher and 0.25 further along scene z (output north)
		Orientation o = new Orientation(frame(1, 2, 3), frame(1, 2.5, 3.25), 2.0, new ClassInfo());
		assertTrue(o.validB);
		// A's output origin (-1,3,2) minus B's (-1,3.25,2.5) gives (0,-0.25,-0.5). Dotted with the
		// normal (0,0,1) that is -0.5, and with the tangent (0,1,0) it is -0.25.
		assertTuple(0, -0.25, -0.5, o.crossA);
		assertEquals(0.0, o.dotAxisA, EPS);
		assertEquals(-0.5, o.dotNormalA, EPS);
		assertEquals(-0.25, o.dotTangentA, EPS);
		assertEquals(0.5, o.dotAxisB, EPS);
		assertEquals(0.5, o.lengthUp, EPS);
		assertEquals(0.5, o.lengthDown, EPS);
	}

	@Test
	void orientationWithoutFrameOrContextIsInvalid() {
		// A missing first frame or a missing context makes the whole orientation invalid.
		assertFalse(new Orientation(null, frame(0, 0, 0), 1.0, new ClassInfo()).valid);
		assertFalse(new Orientation(frame(0, 0, 0), null, 1.0, null).valid);
	}

	@Test
	void pairComparisonNeedsAllFramesAndAContext() {
		Frame2 f = frame(0, 0, 0);
		// Any missing frame, or a missing context, gives null instead of metrics.
		assertNull(PairComparison.compare(null, f, f, f, 1, 1, 1, 1, new ClassInfo()));
		assertNull(PairComparison.compare(f, f, f, null, 1, 1, 1, 1, new ClassInfo()));
		assertNull(PairComparison.compare(f, f, f, f, 1, 1, 1, 1, null));
	}

	@Test
	void pairComparisonMeasuresTheSpreadAlongTheTangent() {
		// the second section's fitted frame lies 2 further along scene z (the output tangent)
		Attributes2 result = PairComparison.compare(frame(0, 0, 0), frame(0, 0, 0), frame(0, 0.1, 0), frame(0, 0, 2),
				1.0, 0.2, 1.0, 0.2, new ClassInfo());
		assertNotNull(result);
		// the six metric names are hidden strings (all ""), so the six keys are one and the spread,
		// put last, is what stays
		Metric key = Metric.create("", -1, -1, false, false, false, false, false);
		assertEquals(1, result.size());
		assertEquals(2.0, (Double) result.get(key), EPS);
	}

	static Shape3D shapeIn(BranchGroup group) {
		Shape3D shape = new Shape3D();
		group.addChild(shape);
		return shape;
	}

	static boolean visible(Shape3D shape) {
		// A new Shape3D has no appearance, so this only works once the handler has given the shape
		// one.
		RenderingAttributes ra = shape.getAppearance().getRenderingAttributes();
		return ra.getVisible();
	}

	@Test
	void manualModeIsolatesTheSelectedBody() {
		ClassInfo info = new ClassInfo();
		Body selected = new Body();
		Body other = new Body();
		Shape3D selectedShape = shapeIn(selected.getGeometry());
		Shape3D otherShape = shapeIn(other.getGeometry());
		info.getScene().getRoot().addChild(selected.getGeometry());
		info.getScene().getRoot().addChild(other.getGeometry());
		BodyView view = new BodyView();
		view.setSelectedBody(selected);
		Flags item = new Flags();
		// Set beforehand so the test can see the handler turn the flag off.
		RightDividerMouseListener.setUpdating(true);

		new ManualModeHandler(view, new AppHost(), Mode.MANUAL, false, null).apply(Collections.singleton(item), info, true);

		assertTrue(visible(selectedShape));
		assertFalse(visible(otherShape));
		assertEquals(Set.of(item), info.getScene().getSelection());
		assertFalse(RightDividerMouseListener.isUpdating());

		// a second apply clears the filter first, then isolates the new selection
		view.setSelectedBody(other);
		new ManualModeHandler(view, new AppHost(), Mode.MANUAL, false, null).apply(Collections.emptySet(), info, false);
		assertFalse(visible(selectedShape));
		assertTrue(visible(otherShape));
	}

	@Test
	void manualModeLeavesABodyOutsideTheSceneAlone() {
		ClassInfo info = new ClassInfo();
		Body inScene = new Body();
		Shape3D shape = shapeIn(inScene.getGeometry());
		info.getScene().getRoot().addChild(inScene.getGeometry());
		BodyView view = new BodyView();
		// The selected body is never added to the scene root.
		view.setSelectedBody(new Body());

		new ManualModeHandler(view, new AppHost(), Mode.MANUAL, false, null).apply(Collections.emptySet(), info, false);

		// no filter was added; the scene was only refreshed by clearFilters
		assertTrue(visible(shape));
	}

	@Test
	void handlerOutsideManualModeDoesNothing() {
		ClassInfo info = new ClassInfo();
		Flags item = new Flags();
		// With no mode, apply leaves the selection untouched.
		new ManualModeHandler(new BodyView(), new AppHost(), null, false, null).apply(Collections.singleton(item), info, false);
		assertTrue(info.getScene().getSelection().isEmpty());
	}

	@Test
	void noOpHandlerAcceptsNothingAndBuildsNothing() {
		AppHost app = new AppHost();
		NoOpSceneHandler handler = new NoOpSceneHandler(new EditorView(), app, Mode.MANUAL, false, null);
		EditorModel3D model = new EditorModel3D(app, Mode.MANUAL, false, null);
		assertFalse(handler.accepts(model));
		assertNull(handler.buildGroup(model, new BranchGroup()));
		// the base handler of the same mode does accept it
		assertTrue(new EditorModel3D(app, Mode.MANUAL, false, null).accepts(model));
	}

	@Test
	void planeSolidMeasuresAndMeetsBoxes() {
		// The plane through the origin spanned by x and z is y = 0, so (5, -2, 7) is 2 away.
		PlaneSolid ground = new PlaneSolid(0, 0, 0, 1, 0, 0, 0, 0, 1);
		assertTrue(ground.isValid());
		assertEquals(2.0, ground.distanceTo(5, -2, 7), EPS);
		// A box reaching from y -1 to 1 crosses the plane, and one from 1 to 2 does not. No points
		// give no box to meet.
		assertTrue(ground.intersects(BoundsFactory.of(List.of(new Geometry2.Point3f(0, -1, 0), new Geometry2.Point3f(1, 1, 1)))));
		assertFalse(ground.intersects(BoundsFactory.of(List.of(new Geometry2.Point3f(0, 1, 0), new Geometry2.Point3f(1, 2, 1)))));
		assertFalse(ground.intersects(BoundsFactory.of(List.of())));
		// Three points on one line span no plane.
		assertFalse(new PlaneSolid(0, 0, 0, 1, 1, 1, 2, 2, 2).isValid());
	}

	/** The tube of radius 0.5 round the z axis from z = -0.2 to z = 0 (a section 0.2 thick), open at both ends. */
	static SurfaceMesh tube(boolean capped) {
		SurfaceMesh mesh = new SurfaceMesh(null, null);
		mesh.setAxis(new Matrix(0, 0, -0.2), new Matrix(0, 0, 0), 0.5);
		mesh.setCaps(new boolean[] { capped, capped });
		mesh.setColor(java.awt.Color.YELLOW, false, false);
		mesh.rebuild();
		mesh.setVisible(true);
		return mesh;
	}

	@Test
	void surfaceMeshMeasuresDistancesAndRayHits() {
		SurfaceMesh open = tube(false);
		// A point on the wall at radius 0.5 is at 0. A point 0.2 from the axis is 0.3 from the
		// wall.
		assertEquals(0.0, open.distanceTo(0.5, 0, -0.1), EPS);
		assertEquals(0.3, open.distanceTo(0.2, 0, -0.1), EPS);
		// beyond the end: to the rim
		assertEquals(Math.hypot(0.4, 0.3), open.distanceTo(0.2, 0, 0.4), EPS);
		// a capped tube is nearer through its cap
		assertEquals(0.4, tube(true).distanceTo(0.2, 0, 0.4), EPS);

		// a ray along x at mid-thickness meets the near side of the wall first
		RayHit hit = open.intersect(new Matrix(-2, 0, -0.1), new Vector3(1, 0, 0));
		// Starting at x = -2, the wall at x = -0.5 is 1.5 away.
		assertEquals(1.5, hit.distance, EPS);
		assertTuple(-0.5, 0, -0.1, hit.point);
		// along the axis: the open tube is missed, the capped one is hit at its end cap
		assertNull(open.intersect(new Matrix(0, 0, 3), new Vector3(0, 0, -1)));
		// From z = 3 down to the cap at z = 0 is 3.
		assertEquals(3.0, tube(true).intersect(new Matrix(0, 0, 3), new Vector3(0, 0, -1)).distance, EPS);
		// A ray pointing away from the tube meets nothing.
		assertNull(open.intersect(new Matrix(-2, 0, -0.1), new Vector3(-1, 0, 0)));
	}
}
