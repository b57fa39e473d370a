package unnamed;

import Geometry2.Matrix;
import Geometry2.Point3f;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/**
 * Meshes (Group2) made from circles: the disk inside a closed loop of
 * points, and the tube lofted through circles set in frames.
 */
public final class CircleGroups
{

	private CircleGroups()
	{
	}

	/** The mesh of one face through the points of the loop (a disk for a circle's points), or null without 3 points. */
	public static Group2 fromPoints(List<? extends Tuple3f> loop, String name)
	{
		// A face needs at least three points.
		if (loop == null || loop.size() < 3)
			return null;
		Group2 mesh = new Group2(name);
		mesh.points = new Matrix[loop.size()];
		FaceVertex face = new FaceVertex();
		// The face lists the points in loop order, so its winding follows the loop.
		for (int i = 0; i < loop.size(); i++) {
			mesh.points[i] = new Matrix(loop.get(i));
			face.setCoordinateIndex(i);
		}
		GroupNode group = new GroupNode(name);
		group.addVertex(face);
		mesh.nodes.add(group);
		return mesh;
	}

	/**
	 * The tube through the circles of the given radii around the frames'
	 * origins in their XY planes, each sampled at the same number of points;
	 * one quad between neighbouring points of neighbouring circles, and with
	 * {@code capped} a face closing each end. Null when the lists don't pair
	 * up or give fewer than two circles.
	 */
	public static Group2 fromFrames(List<Frame2> frames, List<Double> radii, int segments, boolean capped)
	{
		// Fewer than three segments gives no usable circle, so null as well.
		if (frames == null || radii == null || frames.size() != radii.size() || frames.size() < 2 || segments < 3)
			return null;
		Group2 mesh = new Group2(null);
		List<Matrix> points = new ArrayList<>();
		for (int c = 0; c < frames.size(); c++) {
			// The quad indexing below relies on each circle giving exactly segments points.
			for (Point3f p : Discretizer.circle(frames.get(c), radii.get(c), segments))
				points.add(new Matrix(p));
		}
		mesh.points = points.toArray(new Matrix[0]);
		GroupNode group = new GroupNode(null);
		for (int c = 0; c + 1 < frames.size(); c++) {
			// Circle c's points start at c * segments; with 8 segments circle 1 holds indices 8 to
			// 15.
			int a = c * segments;
			int b = (c + 1) * segments;
			for (int i = 0; i < segments; i++) {
				// Wraps the last point back to index 0 to close the ring.
				int j = (i + 1) % segments;
				FaceVertex quad = new FaceVertex();
				quad.setCoordinateIndex(a + i);
				quad.setCoordinateIndex(a + j);
				quad.setCoordinateIndex(b + j);
				quad.setCoordinateIndex(b + i);
				group.addVertex(quad);
			}
		}
		if (capped) {
			FaceVertex first = new FaceVertex();
			FaceVertex last = new FaceVertex();
			int end = (frames.size() - 1) * segments;
			for (int i = 0; i < segments; i++) {
				// The first cap lists its circle in reverse, so its winding is opposite to the
				// last cap's.
				first.setCoordinateIndex(segments - 1 - i);
				last.setCoordinateIndex(end + i);
			}
			group.addVertex(first);
			group.addVertex(last);
		}
		mesh.nodes.add(group);
		return mesh;
	}
}
