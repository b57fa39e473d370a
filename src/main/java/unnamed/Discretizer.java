package unnamed;

import Geometry2.Point3f;

/**
 * Samples curves into points.
 */
public final class Discretizer
{

	private Discretizer()
	{
	}

	/**
	 * The n points of the circle of the radius around the frame's origin in
	 * its XY plane, from its X axis towards its Y axis at equal steps.
	 */
	public static Point3f[] circle(Frame2 frame, double radius, int n)
	{
		Point3f[] points = new Point3f[n];
		for (int i = 0; i < n; i++) {
			// The steps are equal: n 4 gives 0, π/2, π and 3π/2, stopping one step short of the
			// start. n 0 gives an empty array; a negative n throws.
			double angle = 2.0D * Math.PI * i / n;
			points[i] = new Point3f(frame.toWorld(radius * Math.cos(angle), radius * Math.sin(angle), 0.0D));
		}
		return points;
	}
}
