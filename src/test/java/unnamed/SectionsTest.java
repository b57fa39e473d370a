package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.TriangleArray;
import org.jogamp.vecmath.Vector3d;
import org.junit.jupiter.api.io.TempDir;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.Shape3D;
import org.junit.jupiter.api.Test;

import Geometry2.Matrix;
import Geometry2.Transform;
import Geometry2.Vector3;

/**
 * The sections' helpers: frame orientation and difference (Orientation), the pair comparison
 * metrics (PairComparison), and the scene handlers (ManualModeHandler, NoOpSceneHandler).
 */
class SectionsTest {

	static {
		// scene objects only, nothing is rendered: Java 3D's no-op pipeline needs no GL natives
		if (System.getProperty("j3d.rend") == null)
			System.setProperty("j3d.rend", "noop");
	}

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
		assertTrue(o.valid);
		assertFalse(o.validB);
		assertTuple(-1, 3, 2, o.origin);
		assertTuple(-1, 0, 0, o.axis);
		assertTuple(0, 0, 1, o.normal);
		// tangent = axis x normal
		assertTuple(0, 1, 0, o.tangent);
		// +-width/2 along the axis
		assertTuple(-2, 3, 2, o.offsetUp);
		assertTuple(0, 3, 2, o.offsetDown);
	}

	@Test
	void orientationMeasuresTheDifferenceToTheOtherFrame() {
		// the other frame lies 0.5 higher and 0.25 further along scene z (output north)
		Orientation o = new Orientation(frame(1, 2, 3), frame(1, 2.5, 3.25), 2.0, new ClassInfo());
		assertTrue(o.validB);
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
		assertFalse(new Orientation(null, frame(0, 0, 0), 1.0, new ClassInfo()).valid);
		assertFalse(new Orientation(frame(0, 0, 0), null, 1.0, null).valid);
	}

	@Test
	void pairComparisonNeedsAllFramesAndAContext() {
		Frame2 f = frame(0, 0, 0);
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
		view.setSelectedBody(new Body());

		new ManualModeHandler(view, new AppHost(), Mode.MANUAL, false, null).apply(Collections.emptySet(), info, false);

		// no filter was added; the scene was only refreshed by clearFilters
		assertTrue(visible(shape));
	}

	@Test
	void handlerOutsideManualModeDoesNothing() {
		ClassInfo info = new ClassInfo();
		Flags item = new Flags();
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

	@TempDir
	Path dir;

	@Test
	void exportWritesTheShapesIntoAnObjFile() throws Exception {
		// a triangle moved by +1 in x inside the group, and a 3-point polyline
		BranchGroup scene = new BranchGroup();
		Transform3D move = new Transform3D();
		move.setTranslation(new Vector3d(1, 0, 0));
		TransformGroup moved = new TransformGroup(move);
		TriangleArray triangle = new TriangleArray(3, TriangleArray.COORDINATES);
		triangle.setCoordinates(0, new double[] { 0, 0, 0, 1, 0, 0, 0, 1, 0 });
		moved.addChild(new Shape3D(triangle));
		scene.addChild(moved);
		LineStripArray line = new LineStripArray(3, LineStripArray.COORDINATES, new int[] { 3 });
		line.setCoordinates(0, new double[] { 0, 0, 0, 0, 0, 2, 0, 0, 4 });
		scene.addChild(new Shape3D(line));
		// the export transform doubles everything
		Transform scale = new Transform();
		scale.setIdentity();
		scale.setScale(2.0);

		Path file = dir.resolve("scene.obj");
		try (SceneExporter exporter = new SceneExporter(file)) {
			exporter.export(scene, scale);
		}

		List<double[]> vertices = new ArrayList<>();
		List<String> faces = new ArrayList<>();
		List<String> lines = new ArrayList<>();
		for (String l : Files.readAllLines(file)) {
			String[] f = l.split(" ");
			if (f[0].equals("v"))
				vertices.add(new double[] { Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3]) });
			else if (f[0].equals("f"))
				faces.add(l);
			else if (f[0].equals("l"))
				lines.add(l);
		}
		assertEquals(6, vertices.size());
		assertArrayEquals(new double[] { 2, 0, 0 }, vertices.get(0), EPS);
		assertArrayEquals(new double[] { 4, 0, 0 }, vertices.get(1), EPS);
		assertArrayEquals(new double[] { 2, 2, 0 }, vertices.get(2), EPS);
		assertArrayEquals(new double[] { 0, 0, 8 }, vertices.get(5), EPS);
		assertEquals(List.of("f 1 2 3"), faces);
		assertEquals(List.of("l 4 5 6"), lines);
	}

	@Test
	void exportStopsWhenInterrupted() throws Exception {
		BranchGroup scene = new BranchGroup();
		try (SceneExporter exporter = new SceneExporter(dir.resolve("cancelled.obj"))) {
			Thread.currentThread().interrupt();
			assertThrows(java.io.InterruptedIOException.class, () -> exporter.write(scene, null));
		}
		assertFalse(Thread.interrupted());
	}

	@Test
	void circleHelpersFitAndSampleACircle() {
		// three points of the circle of radius 2 around (1, 5, 3) in the plane y = 5
		Geometry2.Point3f a = new Geometry2.Point3f(3, 5, 3);
		Geometry2.Point3f b = new Geometry2.Point3f(1, 5, 5);
		Geometry2.Point3f c = new Geometry2.Point3f(-1, 5, 3);
		assertTuple(1, 5, 3, CollectionPoint.circleCenter(a, b, c));
		assertNull(CollectionPoint.circleCenter(a, a, c));
		assertEquals(-2.0, CollectionPoint.circleDistance(0, 0, 0, 0, 2), EPS);
		assertEquals(1.0, CollectionPoint.circleDistance(3, 0, 0, 0, 2), EPS);

		Frame2 f = frame(1, 5, 3);
		Geometry2.Point3f[] ring = Discretizer.circle(f, 2.0, 4);
		assertEquals(4, ring.length);
		assertTuple(3, 5, 3, ring[0]);
		assertTuple(1, 7, 3, ring[1]);
		assertTuple(-1, 5, 3, ring[2]);
		assertEquals(2.0, f.localX(3, 5, 3), EPS);
		assertEquals(2.0, f.localY(1, 7, 3), EPS);
	}

	@Test
	void planeSolidMeasuresAndMeetsBoxes() {
		PlaneSolid ground = new PlaneSolid(0, 0, 0, 1, 0, 0, 0, 0, 1);
		assertTrue(ground.isValid());
		assertEquals(2.0, ground.distanceTo(5, -2, 7), EPS);
		assertTrue(ground.intersects(BoundsFactory.of(List.of(new Geometry2.Point3f(0, -1, 0), new Geometry2.Point3f(1, 1, 1)))));
		assertFalse(ground.intersects(BoundsFactory.of(List.of(new Geometry2.Point3f(0, 1, 0), new Geometry2.Point3f(1, 2, 1)))));
		assertFalse(ground.intersects(BoundsFactory.of(List.of())));
		assertFalse(new PlaneSolid(0, 0, 0, 1, 1, 1, 2, 2, 2).isValid());
	}

	@Test
	void sizeCheckAcceptsBothOrders() {
		boolean[] crosswise = new boolean[1];
		assertTrue(SizeCheck.fits(2.0, 1.0, 2.01, 0.99, 0.02, crosswise));
		assertFalse(crosswise[0]);
		assertTrue(SizeCheck.fits(2.0, 1.0, 1.0, 2.0, 0.02, crosswise));
		assertTrue(crosswise[0]);
		assertFalse(SizeCheck.fits(2.0, 1.0, 2.1, 1.0, 0.02, null));
	}

	@Test
	void conversionsMoveAPointListAndFindItsPlaneNormal() {
		List<Geometry2.Point3f> square = List.of(new Geometry2.Point3f(0, 0, 0), new Geometry2.Point3f(1, 0, 0),
				new Geometry2.Point3f(1, 1, 0), new Geometry2.Point3f(0, 1, 0));
		List<Geometry2.Point3f> moved = Conversions.translate(square, new Geometry2.Vector3f(0, 0, 2));
		assertTuple(1, 1, 2, moved.get(2));
		assertTuple(1, 1, 0, square.get(2));
		// counter-clockwise seen from +z
		assertTuple(0, 0, 1, Conversions.normalOf(square));
		assertTuple(0, 0, 1, Conversions.planeNormal(moved));
		assertNull(Conversions.normalOf(List.of(new Geometry2.Point3f(0, 0, 0), new Geometry2.Point3f(1, 1, 1), new Geometry2.Point3f(2, 2, 2))));
	}

	@Test
	void circleGroupsMakeADiskAndATubeBetweenCircles() {
		Frame2 near = frame(0, 0, 0);
		Frame2 far = frame(0, 0, 2);
		Group2 tube = CircleGroups.fromFrames(List.of(near, far), List.of(1.0, 0.5), 8, true);
		assertEquals(16, tube.points.length);
		assertTuple(1, 0, 0, tube.points[0]);
		assertTuple(0.5, 0, 2, tube.points[8]);
		// 8 quads round the side and an 8-cornered face at each end
		assertEquals(10, tube.nodes.get(0).vertices.size());
		tube.build();
		assertEquals(8 * 2 + 2 * 6, tube.content.count);
		assertNull(CircleGroups.fromFrames(List.of(near), List.of(1.0), 8, false));

		Group2 disk = CircleGroups.fromPoints(List.of(Discretizer.circle(near, 1.0, 6)), null);
		disk.build();
		assertEquals(4, disk.content.count);
		assertNull(CircleGroups.fromPoints(List.of(new Geometry2.Point3f()), null));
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
		assertEquals(0.0, open.distanceTo(0.5, 0, -0.1), EPS);
		assertEquals(0.3, open.distanceTo(0.2, 0, -0.1), EPS);
		// beyond the end: to the rim
		assertEquals(Math.hypot(0.4, 0.3), open.distanceTo(0.2, 0, 0.4), EPS);
		// a capped tube is nearer through its cap
		assertEquals(0.4, tube(true).distanceTo(0.2, 0, 0.4), EPS);

		// a ray along x at mid-thickness meets the near side of the wall first
		RayHit hit = open.intersect(new Matrix(-2, 0, -0.1), new Vector3(1, 0, 0));
		assertEquals(1.5, hit.distance, EPS);
		assertTuple(-0.5, 0, -0.1, hit.point);
		// along the axis: the open tube is missed, the capped one is hit at its end cap
		assertNull(open.intersect(new Matrix(0, 0, 3), new Vector3(0, 0, -1)));
		assertEquals(3.0, tube(true).intersect(new Matrix(0, 0, 3), new Vector3(0, 0, -1)).distance, EPS);
		assertNull(open.intersect(new Matrix(-2, 0, -0.1), new Vector3(-1, 0, 0)));
	}

	@Test
	void surfaceMeshBuildsItsSceneNode() {
		Body owner = new Body();
		SurfaceMesh mesh = tube(true);
		MeshNode node = mesh.build(null, owner).node;
		Shape3D shape = node.getShape();
		assertSame(owner, shape.getUserData());
		// 32 side quads, and a fan of 32 triangles per cap
		assertEquals(3, shape.numGeometries());
		assertEquals(4 * 32, ((org.jogamp.java3d.GeometryArray) shape.getGeometry(0)).getVertexCount());
		assertEquals(3 * 32, ((org.jogamp.java3d.GeometryArray) shape.getGeometry(1)).getVertexCount());
		double[] p = new double[3];
		((org.jogamp.java3d.GeometryArray) shape.getGeometry(0)).getCoordinate(3, p);
		assertEquals(0.5, Math.hypot(p[0], p[1]), EPS);
		assertEquals(0.0, p[2], EPS);
		assertTrue(shape.getAppearance().getRenderingAttributes().getVisible());
	}
}
