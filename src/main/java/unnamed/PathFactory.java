package unnamed;

import java.util.List;

import Geometry2.Matrix;
import Geometry2.Point3f;
import Geometry2.Vector3;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.EigenDecomposition;

/**
 * A plane fitted through scene points (least squares): a point on it (the
 * points' centre), its unit normal and the fit's error, the root mean square
 * distance of the points from the plane. The normal is null when there are
 * fewer than three points or they lie on a line.
 * (PathPlanner's path frames are built by another member of this name.)
 */
public class PathFactory
{

	public Matrix point;
	public Vector3 normal;
	/**
	 * Infinite until a fit succeeds, so a failed fit never scores better than a real one.
	 */
	public double error = Double.POSITIVE_INFINITY;

	private PathFactory()
	{
	}

	/**
	 * Fits the plane.
	 *
	 * @param tolerance points farther than this from a first fit are left out
	 *                  of a second fit (none when not positive)
	 * @param upward    whether to turn the normal to point along +Z
	 */
	public static PathFactory create(List<Point3f> points, double tolerance, boolean upward)
	{
		PathFactory fit = new PathFactory();
		fit.fit(points, upward);
		// The second pass runs only when the first pass found a plane.
		if (fit.normal != null && tolerance > 0.0D)
		{
			List<Point3f> kept = new java.util.ArrayList<>();
			for (Point3f p : points)
			{
				// The distance is signed, hence the absolute value.
				if (Math.abs(distance(fit, p)) <= tolerance)
					kept.add(p);
			}
			// Refits only when at least three points remain and some were dropped; otherwise the
			// first fit stands.
			if (kept.size() >= 3 && kept.size() < points.size())
				fit.fit(kept, upward);
		}
		return fit;
	}

	private static double distance(PathFactory fit, Point3f p)
	{
		// The dot product with the unit normal gives a signed distance, positive on the normal's
		// side.
		return (p.x - fit.point.x) * fit.normal.x + (p.y - fit.point.y) * fit.normal.y + (p.z - fit.point.z) * fit.normal.z;
	}

	private void fit(List<Point3f> points, boolean upward)
	{
		// Reset first so that an early return leaves no normal or error from an earlier fit.
		normal = null;
		error = Double.POSITIVE_INFINITY;
		if (points == null || points.size() < 3)
			return;
		double cx = 0.0D, cy = 0.0D, cz = 0.0D;
		for (Point3f p : points)
		{
			cx += p.x;
			cy += p.y;
			cz += p.z;
		}
		int n = points.size();
		point = new Matrix(cx / n, cy / n, cz / n);
		// The scatter matrix of the centred points; the eigenvector of its smallest eigenvalue is
		// the plane's normal.
		double[][] c = new double[3][3];
		for (Point3f p : points)
		{
			double[] d = { p.x - point.x, p.y - point.y, p.z - point.z };
			for (int a = 0; a < 3; a++)
				for (int b = 0; b < 3; b++)
					c[a][b] += d[a] * d[b];
		}
		EigenDecomposition e = new EigenDecomposition(new Array2DRowRealMatrix(c));
		double[] values = e.getRealEigenvalues();
		int min = 0;
		int max = 0;
		for (int i = 1; i < 3; i++)
		{
			if (values[i] < values[min])
				min = i;
			if (values[i] > values[max])
				max = i;
		}
		// The indices 0, 1 and 2 sum to 3, so the middle index is what is left.
		int mid = 3 - min - max;
		// min equals max only when all three eigenvalues are equal. A middle eigenvalue near zero
		// relative to the largest means the points lie on a line, so there is no normal.
		if (min == max || values[mid] <= 1e-12D * Math.max(1.0D, values[max]))
			return;
		double[] v = e.getEigenvector(min).toArray();
		normal = new Vector3(v[0], v[1], v[2]);
		normal.normalize();
		if (upward && normal.z < 0.0F)
			normal.negate();
		// The smallest eigenvalue is the sum of squared distances to the plane. For example, 0.04
		// over 4 points gives an RMS error of 0.1. It is clamped at zero against small negative
		// rounding.
		error = Math.sqrt(Math.max(0.0D, values[min]) / n);
	}

	// PathPlanner: the frame a region is detected in.

	/**
	 * The frame at the seed point whose Z axis is the direction (the plane's normal), with a grid
	 * that covers the scan points (cells of Config.CELL_SIZE; one layer); null without a point or
	 * with a direction shorter than epsilon.
	 */
	public static Frame2 buildFrame(Matrix point, Vector3 direction, ClassInfo colorContext, ClassInfo context, List<Obstacle> obstacles,
			int mode, List<Waypoint> waypoints, boolean flag, int seed, boolean centred, boolean square, double epsilon) {
		if (point == null || direction == null || direction.length() < epsilon) {
			return null;
		}
		double[] f = SphereModel.frameFromDirection(direction.x, direction.y, direction.z);
		Frame2 frame = new Frame2();
		frame.setOrigin(point);
		// Only entries 3 to 8 of the returned array are used, as the frame's two axes.
		frame.setAxes(new Vector3(f[3], f[4], f[5]), new Vector3(f[6], f[7], f[8]), false, false);
		double maxX = 0;
		double maxY = 0;
		Matrix local = new Matrix();
		if (obstacles != null) {
			for (Obstacle obstacle : obstacles) {
				for (Point3f p : obstacle.getPoints()) {
					frame.toLocal(p.x, p.y, p.z, local);
					// Extents are half-widths from the origin, measured in the frame's plane.
					maxX = Math.max(maxX, Math.abs(local.x));
					maxY = Math.max(maxY, Math.abs(local.y));
				}
			}
		}
		// An odd cell count per axis centres the grid on the origin. For example, maxX 0.25 with
		// cells of 0.1 gives 2*3+1 = 7 cells; with no obstacles the grid is 1 by 1.
		frame.setGrid(2 * (int) Math.ceil(maxX / Config.CELL_SIZE) + 1, 2 * (int) Math.ceil(maxY / Config.CELL_SIZE) + 1, 1);
		return frame;
	}
}
