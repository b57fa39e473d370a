package unnamed;

import Geometry2.Vector3;

/**
 * Converts between the scene's coordinates (y up) and the coordinates shown
 * to the user and read from imported files (z up): a quarter turn about the x axis.
 */
public class CoordinateConverter {

	/** Scene coordinates to display coordinates. */
	public static Vector3 toDisplay(double x, double y, double z) {
		// For example, scene (1, 2, 3) is display (1, -3, 2), and fromDisplay turns it back into
		// (1, 2, 3).
		return new Vector3(x, -z, y);
	}

	/** Display coordinates to scene coordinates. */
	public static Vector3 fromDisplay(double x, double y, double z) {
		return new Vector3(x, z, -y);
	}

	/** Same as {@link #toDisplay(double, double, double)}. */
	public static Vector3 convert(double x, double y, double z) {
		return toDisplay(x, y, z);
	}

	/** The point transformed by the matrix (as it is for no matrix), as a new point. */
	public static Geometry2.Matrix apply(Geometry2.Matrix point, Geometry2.Transform m) {
		// The point is copied, so the caller's point is never changed.
		Geometry2.Matrix p = new Geometry2.Matrix(point);
		if (m != null) {
			m.transform(p);
		}
		return p;
	}

	/**
	 * The matrix as text: its rows (all four, or the upper three without {@code full}), values separated by
	 * spaces; with {@code lines} each row on its own line, else rows separated by "; ".
	 */
	public static String toText(Geometry2.Matrix4 m, boolean lines, boolean full) {
		StringBuilder text = new StringBuilder();
		// Without full, the fourth row is left out.
		int rows = full ? 4 : 3;
		for (int r = 0; r < rows; r++) {
			if (r > 0) {
				text.append(lines ? "\n" : "; ");
			}
			for (int c = 0; c < 4; c++) {
				if (c > 0) {
					text.append(' ');
				}
				text.append(m.getElement(r, c));
			}
		}
		return text.toString();
	}

	// RasterLayer: points read from files, and pixels as homogeneous vectors.

	/** A point read from a file (display coordinates) in scene coordinates, as a new point. */
	public static Geometry2.Point3f convert(Geometry2.Point3f p) {
		Vector3 v = fromDisplay(p.x, p.y, p.z);
		return new Geometry2.Point3f(v);
	}

	/** A pixel (u, 0, v) as the homogeneous vector (u, v, 1). */
	public static Geometry2.Matrix toHomogeneous(Geometry2.Matrix pixel) {
		// The y coordinate of the pixel is dropped.
		return new Geometry2.Matrix(pixel.x, pixel.z, 1.0);
	}

	/** The homogeneous vector (u, v, w) as the pixel (u / w, 0, v / w). */
	public static Geometry2.Matrix fromHomogeneous(Geometry2.Matrix v) {
		// w = 0 gives infinite or NaN coordinates rather than an exception.
		return new Geometry2.Matrix(v.x / v.z, 0.0, v.y / v.z);
	}

	/** The transform in display axes: the scene's axes turned to the display's on both sides (C * t * C^-1). */
	public static Geometry2.Transform convert(Geometry2.Transform t) {
		Geometry2.Transform c = new Geometry2.Transform();
		c.setIdentity();
		// C maps (x, y, z) to (x, -z, y), the same quarter turn as toDisplay.
		c.m11 = 0; c.m12 = -1; c.m21 = 1; c.m22 = 0;
		Geometry2.Transform inverse = new Geometry2.Transform(c);
		inverse.invert();
		Geometry2.Transform r = new Geometry2.Transform(c);
		// The order of multiplication matters; swapping these two calls gives a different
		// transform.
		r.mul(t);
		r.mul(inverse);
		return r;
	}

	/**
	 * The conversion of a model file's coordinates (X east, Y north, Z up) into the scene's (x, y up, z):
	 * (X, Y, Z) becomes (-X, Z, Y), the inverse of ClassInfo.convertPoint.
	 */
	public static final Geometry2.Transform CONVERSION = new Geometry2.Transform(new org.jogamp.vecmath.Matrix4d(
			-1, 0, 0, 0,
			0, 0, 1, 0,
			0, 1, 0, 0,
			0, 0, 0, 1));
}
