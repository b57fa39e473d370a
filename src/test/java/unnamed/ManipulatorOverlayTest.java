/*
 * Tests call ManipulatorOverlay's static computeEndPoint with a fixed anchor (1, 1, 1) and dragged
 * point (3, 5, 7) under different flag sets, checking the end point and what the call leaves in
 * the static listCache. Other tests draw guide shapes into Java 3D branch groups and move a
 * segment with an overlay instance. listCache is static, so the drawAxes test first calls
 * computeEndPoint to store constraints before drawing.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.Arrays;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Shape3D;
import org.junit.jupiter.api.Test;

import Geometry2.Matrix;
import Geometry2.Point3f;
import Geometry2.Vector3f;

/**
 * The manipulator's constrained drag and its guide lines.
 */
class ManipulatorOverlayTest {

	private static final Point3f ANCHOR = new Point3f(1.0F, 1.0F, 1.0F);
	private static final Point3f DRAGGED = new Point3f(3.0F, 5.0F, 7.0F);

	@Test
	void freeDragKeepsTheDraggedPoint() {
		// With every constraint flag false, the dragged point comes back unchanged and nothing is
		// cached.
		Matrix end = ManipulatorOverlay.computeEndPoint(DRAGGED, ANCHOR, null, false, false, false, false);
		assertEquals(new Matrix(3, 5, 7), end);
		assertEquals(0, ManipulatorOverlay.listCache.size());
	}

	@Test
	void singleAxisDragMovesAlongThatAxisOnly() {
		// With only the second flag set, x and z stay at the anchor's 1 and y takes the dragged 5,
		// giving (1, 5, 1), and one entry is cached.
		Matrix end = ManipulatorOverlay.computeEndPoint(DRAGGED, ANCHOR, null, false, true, false, false);
		assertEquals(1.0, end.x, 1e-6);
		assertEquals(5.0, end.y, 1e-6);
		assertEquals(1.0, end.z, 1e-6);
		assertEquals(1, ManipulatorOverlay.listCache.size());
	}

	@Test
	void twoAxesMakeAPlaneDrag() {
		// With the first two flags set, x and y follow the drag while z stays at the anchor's 1,
		// giving (3, 5, 1); the first cached value is a Point3f array.
		Matrix end = ManipulatorOverlay.computeEndPoint(DRAGGED, ANCHOR, null, true, true, false, false);
		assertEquals(3.0, end.x, 1e-6);
		assertEquals(5.0, end.y, 1e-6);
		assertEquals(1.0, end.z, 1e-6);
		Object bounds = ManipulatorOverlay.listCache.getValue(ManipulatorOverlay.listCache.getKey(0));
		assertTrue(bounds instanceof Point3f[]);
	}

	@Test
	void planeModeTurnsOffAxisConstraints() {
		// With all four flags set, the result is the unconstrained (3, 5, 7).
		Matrix end = ManipulatorOverlay.computeEndPoint(DRAGGED, ANCHOR, null, true, true, true, true);
		assertEquals(new Matrix(3, 5, 7), end);
	}

	@Test
	void guideLinesAreJava3DShapes() {
		BranchGroup group = new BranchGroup();
		ManipulatorOverlay.drawLine(group, 0, 0, 0, 1, 0, 0, Color.red, "axis", null, false, false, "");
		assertEquals(1, group.numChildren());
		ManipulatorOverlay.drawPlane(group, new Point3f(0, 0, 0), new Point3f(1, 1, 0), new Vector3f(1, 0, 0), new Vector3f(0, 1, 0),
				Color.green, "h", "v", null, false, true, "");
		// two directions, two sides and the filled parallelogram
		assertEquals(6, group.numChildren());
		// Each drawn piece is wrapped in a BranchGroup whose first child is the named Shape3D.
		Shape3D first = (Shape3D) ((BranchGroup) group.getChild(0)).getChild(0);
		assertEquals("axis", first.getName());
	}

	@Test
	void axesDrawnForTheStoredConstraints() {
		ManipulatorOverlay.computeEndPoint(DRAGGED, ANCHOR, null, false, true, false, false);
		BranchGroup group = new BranchGroup();
		ManipulatorOverlay.drawAxes(group, null, false, false, "", Color.white, null, null);
		// Only at least one axis shape is required here.
		assertTrue(group.numChildren() >= 1);
	}

	@Test
	void segmentSlidesAlongItselfAndKeepsItsLength() {
		ManipulatorOverlay overlay = new ManipulatorOverlay();
		// Segment from (0, 0, 0) to (0, 2, 0) dragged to (3, 4, 5): ends[1] becomes (0, 4, 0) and
		// ends[0] (0, 6, 0), so only y moves and the length stays 2.
		Matrix[] ends = overlay.computePoints(new Point3f(0, 0, 0), new Point3f(0, 2, 0), new Matrix(3, 4, 5), null, null, null);
		assertEquals(new Matrix(0, 4, 0), ends[1]);
		assertEquals(new Matrix(0, 6, 0), ends[0]);
		// an X constraint keeps the start on the X axis through the old start
		overlay.setRotateEnabled(true);
		ends = overlay.computePoints(new Point3f(0, 0, 0), new Point3f(0, 2, 0), new Matrix(3, 4, 5), null, null, null);
		// With rotation enabled ends[1] stays at the origin, and ends[0] stays 2 above it in y.
		assertEquals(new Matrix(0, 0, 0), ends[1]);
		assertEquals(2.0, ends[0].y - ends[1].y, 1e-6);
		assertTrue(Arrays.asList(ends).stream().allMatch(m -> m != null));
	}
}
