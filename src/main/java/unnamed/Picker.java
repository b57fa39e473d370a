package unnamed;

import java.awt.geom.Point2D;
import java.util.List;

import Geometry2.Matrix;

/**
 * Picks the handle nearest to a screen position. {@code pickPoint} is the
 * same as {@code pick}.
 */
public final class Picker
{

	private Picker()
	{
	}

	/**
	 * The index of the handle whose screen position is nearest to (x, y) and
	 * within the tolerance in pixels, or -1.
	 *
	 * @param skip handles not to pick, or null
	 */
	public static int pick(int x, int y, List<Matrix> handles, List<Integer> skip, Colorizer colorizer, double tolerance)
	{
		int best = -1;
		// Starting at the tolerance rules out anything farther away. With <=, a tie goes to the
		// later handle.
		double bestDistance = tolerance;
		for (int i = 0; i < handles.size(); i++)
		{
			if (skip != null && skip.contains(i))
				continue;
			Point2D.Double p = colorizer.toScreen(handles.get(i));
			double d = p.distance(x, y);
			if (d <= bestDistance)
			{
				best = i;
				bestDistance = d;
			}
		}
		return best;
	}

	/** Same as {@link #pick}. */
	public static int pickPoint(int x, int y, List<Matrix> handles, List<Integer> skip, Colorizer colorizer, double tolerance)
	{
		return pick(x, y, handles, skip, colorizer, tolerance);
	}

	/** Same as {@link #pick}; the flag (pick in front only) does not change it. */
	public static int pickPoint(int x, int y, List<Matrix> handles, List<Integer> skip, boolean front, Colorizer colorizer,
			double tolerance)
	{
		return pick(x, y, handles, skip, colorizer, tolerance);
	}

	/**
	 * The index of the segment (from handle i to handle i + 1, the last one back to the first)
	 * nearest to (x, y) on the screen and within the tolerance in pixels, or -1.
	 */
	public static int pickSegment(int x, int y, List<Matrix> handles, List<Integer> skip, Colorizer colorizer, double tolerance)
	{
		int best = -1;
		double bestDistance = tolerance;
		int n = handles.size();
		// Fewer than two handles give no segment. With exactly two, segments 0 and 1 are the same
		// line, and a tie picks 1.
		for (int i = 0; n > 1 && i < n; i++)
		{
			// Here skip holds segment indices, each one the index of the segment's first handle.
			if (skip != null && skip.contains(i))
				continue;
			Point2D.Double a = colorizer.toScreen(handles.get(i));
			// The modulo closes the outline, so the last segment runs back to handle 0.
			Point2D.Double b = colorizer.toScreen(handles.get((i + 1) % n));
			double d = java.awt.geom.Line2D.ptSegDist(a.x, a.y, b.x, b.y, x, y);
			if (d <= bestDistance)
			{
				best = i;
				bestDistance = d;
			}
		}
		return best;
	}

	/**
	 * Same as {@link #pick} for points of an item: the points are taken through the offset
	 * (item to scene) first, if there is one.
	 */
	public static int pickPoint(int x, int y, List<? extends org.jogamp.vecmath.Tuple3f> points, Geometry2.Transform offset,
			Colorizer colorizer, double tolerance)
	{
		java.util.List<Matrix> handles = new java.util.ArrayList<>(points.size());
		for (org.jogamp.vecmath.Tuple3f point : points)
		{
			Matrix m = new Matrix(point);
			if (offset != null)
				offset.transform(m);
			handles.add(m);
		}
		// No skip list applies, and the index returned is the index in points.
		return pick(x, y, handles, null, colorizer, tolerance);
	}
}
