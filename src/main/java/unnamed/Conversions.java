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
		if (points == null || points.size() < 3)
			return null;
		double nx = 0.0D, ny = 0.0D, nz = 0.0D;
		for (int i = 0; i < points.size(); i++) {
			Tuple3f a = points.get(i);
			Tuple3f b = points.get((i + 1) % points.size());
			nx += ((double) a.y - b.y) * ((double) a.z + b.z);
			ny += ((double) a.z - b.z) * ((double) a.x + b.x);
			nz += ((double) a.x - b.x) * ((double) a.y + b.y);
		}
		double len = Math.sqrt(nx * nx + ny * ny + nz * nz);
		if (len < 1e-12)
			return null;
		return new Vector3(nx / len, ny / len, nz / len);
	}

	/** Same as {@link #normalOf}. */
	public static Vector3 planeNormal(List<? extends Tuple3f> points)
	{
		return normalOf(points);
	}
}
