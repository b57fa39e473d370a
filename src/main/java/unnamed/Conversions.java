package unnamed;

import Geometry2.Point3f;
import Geometry2.Vector3;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/**
 * Operations on point lists: moving them and the normal of the plane they
 * span. {@link #normalOf} and {@link #planeNormal} are one method.
 */
public final class Conversions
{

	private Conversions()
	{
	}

	/** Copies of the points moved by the offset, or null without points. */
	public static List<Point3f> translate(List<? extends Tuple3f> points, Tuple3f offset)
	{
		// Null gives null, and an empty list gives an empty list. The offset must not be null.
		if (points == null)
			return null;
		List<Point3f> moved = new ArrayList<>(points.size());
		for (Tuple3f p : points)
			moved.add(new Point3f(p.x + offset.x, p.y + offset.y, p.z + offset.z));
		return moved;
	}

	/**
	 * The unit normal of the polygon through the points (Newell's sum; its
	 * sense follows the points' turning), or null when they span no plane.
	 */
	public static Vector3 normalOf(List<? extends Tuple3f> points)
	{
		// Fewer than three points cannot span a plane.
		if (points == null || points.size() < 3)
			return null;
		double nx = 0.0D, ny = 0.0D, nz = 0.0D;
		for (int i = 0; i < points.size(); i++) {
			Tuple3f a = points.get(i);
			// The modulo joins the last point back to the first, closing the polygon.
			Tuple3f b = points.get((i + 1) % points.size());
			// The sums are done in double to limit rounding. For example, the square
			// (0,0,0),(1,0,0),(1,1,0),(0,1,0) gives nz = 2 and so the normal (0,0,1).
			nx += ((double) a.y - b.y) * ((double) a.z + b.z);
			ny += ((double) a.z - b.z) * ((double) a.x + b.x);
			nz += ((double) a.x - b.x) * ((double) a.y + b.y);
		}
		double len = Math.sqrt(nx * nx + ny * ny + nz * nz);
		// Collinear or repeated points give a near-zero sum, so there is no plane.
		if (len < 1e-12)
			return null;
		return new Vector3(nx / len, ny / len, nz / len);
	}

	/** Same as {@link #normalOf}. */
	public static Vector3 planeNormal(List<? extends Tuple3f> points)
	{
		return normalOf(points);
	}

	/**
	 * Copies of the points with two of them (the corners a and b) moved by the
	 * offset and the others kept: the shape turned over its other diagonal.
	 * Null without points or when a corner is not among them.
	 */
	public static List<Point3f> flip(List<? extends Tuple3f> points, int a, int b, Tuple3f offset)
	{
		// a may equal b; that point is moved only once.
		if (points == null || a < 0 || b < 0 || a >= points.size() || b >= points.size())
			return null;
		List<Point3f> moved = new ArrayList<>(points.size());
		for (int i = 0; i < points.size(); i++) {
			Tuple3f p = points.get(i);
			if (i == a || i == b)
				moved.add(new Point3f(p.x + offset.x, p.y + offset.y, p.z + offset.z));
			else
				moved.add(new Point3f(p));
		}
		return moved;
	}

	// PathPlanner: areas rounded, outlines smoothed.

	/** The value rounded to two decimals. */
	public static double round(double value)
	{
		// Math.round returns a long, so this holds only while value * 100 fits in a long. For
		// example, 3.14159 becomes 3.14.
		return Math.round(value * 100.0) / 100.0;
	}

	/**
	 * The closed outline with its corners cut (one pass: two points a quarter and three quarters
	 * along each side), a smoother outline; with {@code open}, the ends stay where they are.
	 */
	public static Polyline resample(Polyline line, boolean open)
	{
		Polyline out = new Polyline();
		int n = line.size();
		// Under three points the same line object is returned, not a copy.
		if (n < 3)
			return line;
		// An open line has n - 1 sides and none from the last point back to the first. A closed
		// triangle gives 6 points; an open line of n points gives 2n.
		int sides = open ? n - 1 : n;
		if (open)
			out.add(new Point3f(line.get(0)));
		for (int k = 0; k < sides; k++)
		{
			Point3f a = line.get(k);
			Point3f b = line.get((k + 1) % n);
			out.add(new Point3f(0.75f * a.x + 0.25f * b.x, 0.75f * a.y + 0.25f * b.y, 0.75f * a.z + 0.25f * b.z));
			out.add(new Point3f(0.25f * a.x + 0.75f * b.x, 0.25f * a.y + 0.75f * b.y, 0.25f * a.z + 0.75f * b.z));
		}
		if (open)
			out.add(new Point3f(line.get(n - 1)));
		return out;
	}
}
