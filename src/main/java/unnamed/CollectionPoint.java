package unnamed;

import Geometry2.Matrix;

import org.jogamp.vecmath.Tuple3f;

/**
 * Circle helpers for the points a circle is fitted through.
 */
public final class CollectionPoint
{

	private CollectionPoint()
	{
	}

	/**
	 * The centre of the circle through the three points (in their plane), or
	 * null when they lie on one line.
	 */
	public static Matrix circleCenter(Tuple3f p0, Tuple3f p1, Tuple3f p2)
	{
		double ax = p1.x - p0.x, ay = p1.y - p0.y, az = p1.z - p0.z;
		double bx = p2.x - p0.x, by = p2.y - p0.y, bz = p2.z - p0.z;
		// n = a x b
		double nx = ay * bz - az * by, ny = az * bx - ax * bz, nz = ax * by - ay * bx;
		double nn = nx * nx + ny * ny + nz * nz;
		// |n|² is under 1e-24 when a and b are parallel (three collinear points or a repeated
		// point). Dividing by 2|n|² below would then give huge or infinite values.
		if (nn < 1e-24)
			return null;
		double aa = ax * ax + ay * ay + az * az;
		double bb = bx * bx + by * by + bz * bz;
		// centre - p0 = (|a|^2 (b x n) + |b|^2 (n x a)) / (2 |n|^2)
		double cx = aa * (by * nz - bz * ny) + bb * (ny * az - nz * ay);
		double cy = aa * (bz * nx - bx * nz) + bb * (nz * ax - nx * az);
		double cz = aa * (bx * ny - by * nx) + bb * (nx * ay - ny * ax);
		// For example, p0 (0,0,0), p1 (2,0,0) and p2 (0,2,0) give n (0,0,4) and nn 16. cx and cy
		// are both 32, so the centre is (1,1,0).
		return new Matrix(p0.x + cx / (2.0D * nn), p0.y + cy / (2.0D * nn), p0.z + cz / (2.0D * nn));
	}

	/**
	 * The signed distance of the point (h, v) from the circle of radius r
	 * around (cx, cy): negative inside, positive outside.
	 */
	public static double circleDistance(double h, double v, double cx, double cy, double r)
	{
		return Math.hypot(h - cx, v - cy) - r;
	}
}
