package unnamed;

import Geometry2.Matrix;
import Geometry2.Point3f;
import Geometry2.Vector3;

import org.jogamp.vecmath.Tuple3d;

/**
 * A local frame in the scene: an origin and three unit axes at right angles.
 * The X axis is the frame's axis, the Y axis its normal and the Z axis
 * (X cross Y) its tangent.
 */
public class Frame2
{

	/**
	 * setAxes without leftHanded, setAxis and invert keep the axes unit length, square to each
	 * other and Z = X cross Y. toLocal and toWorld depend on this, because they use dot products
	 * with the axes as the inverse rotation.
	 */
	private final Matrix origin = new Matrix();
	private final Vector3 xAxis = new Vector3(1.0D, 0.0D, 0.0D);
	private final Vector3 yAxis = new Vector3(0.0D, 1.0D, 0.0D);
	private final Vector3 zAxis = new Vector3(0.0D, 0.0D, 1.0D);

	public Frame2()
	{
	}

	/** A copy of the frame. */
	public Frame2(Frame2 other)
	{
		origin.set(other.origin);
		xAxis.set(other.xAxis);
		yAxis.set(other.yAxis);
		zAxis.set(other.zAxis);
	}

	public Point3f getOrigin()
	{
		return new Point3f(origin);
	}

	public void setOrigin(Tuple3d point)
	{
		origin.set(point);
	}

	public void setOrigin(org.jogamp.vecmath.Tuple3f point)
	{
		origin.set(point.x, point.y, point.z);
	}

	/** The X axis. */
	public Vector3 getAxis()
	{
		return new Vector3(xAxis);
	}

	/** The Y axis. */
	public Vector3 getNormal()
	{
		return new Vector3(yAxis);
	}

	/** The Z axis, X cross Y. */
	public Vector3 getTangent()
	{
		return new Vector3(zAxis);
	}

	/**
	 * Sets the axes from two directions: the first becomes the X axis, the
	 * second, made square to it, the Y axis, and Z is X cross Y. With
	 * {@code keepSecond} the second direction is kept as it is and the first
	 * is made square to it instead; {@code leftHanded} turns the Z axis round.
	 */
	public void setAxes(Vector3 axis, Vector3 normal, boolean keepSecond, boolean leftHanded)
	{
		// With keepSecond the roles swap: a is the direction kept as given and b the one bent
		// square to it.
		Vector3 a = new Vector3(keepSecond ? normal : axis);
		Vector3 b = new Vector3(keepSecond ? axis : normal);
		a.normalize();
		// a is already unit length, so d is the length of b's part along a. The two directions
		// must not be parallel, or nothing of b is left after the next line.
		double d = Geometry.dot(a, b);
		// Example: axis (1,1,0), normal (0,1,0). Then a = (0.707,0.707,0), d = 0.707, b =
		// (-0.5,0.5,0), and after normalising b = (-0.707,0.707,0), with Z = (0,0,1).
		b.set(b.x - d * a.x, b.y - d * a.y, b.z - d * a.z);
		b.normalize();
		if (keepSecond) {
			xAxis.set(b);
			yAxis.set(a);
		} else {
			xAxis.set(a);
			yAxis.set(b);
		}
		// X and Y are unit and square, so their cross product is already unit length and needs no
		// normalising.
		zAxis.set(Geometry.cross(xAxis, yAxis));
		if (leftHanded)
			zAxis.negate();
	}

	/** The coordinate of the point along the Y axis (its height over the origin in this frame). */
	public double project(Matrix point)
	{
		// Only the Y axis is used, so X and Z offsets don't change the result.
		return (point.x - origin.x) * yAxis.x + (point.y - origin.y) * yAxis.y + (point.z - origin.z) * yAxis.z;
	}

	/** The signed distance of the point from the frame's XY plane (its Z coordinate in this frame). */
	public double distanceTo(Matrix point)
	{
		return (point.x - origin.x) * zAxis.x + (point.y - origin.y) * zAxis.y + (point.z - origin.z) * zAxis.z;
	}

	/** The X axis as a float vector. */
	public Geometry2.Vector3f getXAxis()
	{
		return new Geometry2.Vector3f(xAxis);
	}

	/** The Y axis as a float vector. */
	public Geometry2.Vector3f getYAxis()
	{
		return new Geometry2.Vector3f(yAxis);
	}

	/** The Z axis as a float vector. */
	public Geometry2.Vector3f getZAxis()
	{
		return new Geometry2.Vector3f(zAxis);
	}

	/** Moves the origin to the point. */
	public void setPosition(double x, double y, double z)
	{
		origin.set(x, y, z);
	}

	/**
	 * Turns the frame so that the direction becomes its Z axis (alongZ) or its X axis; the other two
	 * axes are unit vectors square to it and to each other.
	 */
	public void setAxis(Vector3 direction, boolean alongZ)
	{
		Vector3 d = new Vector3(direction);
		d.normalize();
		// any direction not parallel to d gives the second axis
		Vector3 other = Math.abs(d.x) < 0.9 ? new Vector3(1.0D, 0.0D, 0.0D) : new Vector3(0.0D, 1.0D, 0.0D);
		if (alongZ) {
			// keepSecond keeps d exactly as given (only normalised); it lands on Y and is moved to
			// Z below.
			setAxes(other, d, true, false);
			Vector3 x = new Vector3(xAxis);
			Vector3 y = new Vector3(yAxis);
			// the given direction went to Y; rotate the axes so that it is Z
			zAxis.set(y);
			yAxis.set(x);
			// The new axes are (old Z, old X, old Y), a cyclic shift, so the frame stays
			// right-handed and Z is the given direction.
			xAxis.set(Geometry.cross(yAxis, zAxis));
		} else {
			setAxes(d, other, false, false);
		}
	}

	/** Same as {@link #setAxis(Vector3, boolean)} with the direction's components. */
	public void setAxisDirection(double dx, double dy, double dz, boolean alongZ)
	{
		setAxis(new Vector3(dx, dy, dz), alongZ);
	}

	/** The point's coordinates in this frame, into out. */
	public void toLocal(double x, double y, double z, Matrix out)
	{
		// Example: origin (1,0,0) with the scene's axes gives (3,2,0) -> (2,2,0). toWorld(2,2,0)
		// gives (3,2,0) back.
		double dx = x - origin.x, dy = y - origin.y, dz = z - origin.z;
		out.set(dx * xAxis.x + dy * xAxis.y + dz * xAxis.z, dx * yAxis.x + dy * yAxis.y + dz * yAxis.z,
				dx * zAxis.x + dy * zAxis.y + dz * zAxis.z);
	}

	/** The direction's components in this frame. */
	public Vector3 toLocalDirection(double dx, double dy, double dz)
	{
		return new Vector3(dx * xAxis.x + dy * xAxis.y + dz * xAxis.z, dx * yAxis.x + dy * yAxis.y + dz * yAxis.z,
				dx * zAxis.x + dy * zAxis.y + dz * zAxis.z);
	}

	/** The first axis (X), as the step-transform widget names it. */
	public Vector3 getFirstAxis()
	{
		return getAxis();
	}

	/** The second axis (Y). */
	public Vector3 getSecondAxis()
	{
		return getNormal();
	}

	/** The third axis (Z). */
	public Vector3 getThirdAxis()
	{
		return getTangent();
	}

	/** The scene point at the given coordinates in this frame. */
	public Matrix toWorld(double x, double y, double z)
	{
		return new Matrix(origin.x + x * xAxis.x + y * yAxis.x + z * zAxis.x, origin.y + x * xAxis.y + y * yAxis.y + z * zAxis.y,
				origin.z + x * xAxis.z + y * yAxis.z + z * zAxis.z);
	}

	/** The point's X coordinate in this frame. */
	public double localX(double x, double y, double z)
	{
		return (x - origin.x) * xAxis.x + (y - origin.y) * xAxis.y + (z - origin.z) * xAxis.z;
	}

	/** The point's Y coordinate in this frame. */
	public double localY(double x, double y, double z)
	{
		return (x - origin.x) * yAxis.x + (y - origin.y) * yAxis.y + (z - origin.z) * yAxis.z;
	}

	/** The origin as a double point. */
	public Matrix getPosition()
	{
		return new Matrix(origin);
	}

	/** Same as {@link #getOrigin()}. */
	public Point3f getCenter()
	{
		return getOrigin();
	}

	/** The X axis as a float vector (same as {@link #getXAxis()}). */
	public Geometry2.Vector3f xAxis()
	{
		return getXAxis();
	}

	public Geometry2.Vector3f yAxis()
	{
		return getYAxis();
	}

	public Geometry2.Vector3f zAxis()
	{
		return getZAxis();
	}

	/** The point's Z coordinate in this frame (its signed distance from the XY plane). */
	public double localZ(double x, double y, double z)
	{
		return (x - origin.x) * zAxis.x + (y - origin.y) * zAxis.y + (z - origin.z) * zAxis.z;
	}

	/** The point's coordinates in this frame. */
	public Matrix toLocal(Matrix point)
	{
		Matrix out = new Matrix();
		toLocal(point.x, point.y, point.z, out);
		return out;
	}

	/** The direction's components in this frame (same as {@link #toLocalDirection}). */
	public Vector3 toLocalVector(double dx, double dy, double dz)
	{
		return toLocalDirection(dx, dy, dz);
	}

	/** The scene direction of the given components in this frame. */
	public Vector3 toWorldVector(double dx, double dy, double dz)
	{
		return new Vector3(dx * xAxis.x + dy * yAxis.x + dz * zAxis.x, dx * xAxis.y + dy * yAxis.y + dz * zAxis.y,
				dx * xAxis.z + dy * yAxis.z + dz * zAxis.z);
	}

	/** Turns the frame round: its X and Z axes point the other way (Y stays). */
	public void invert()
	{
		// Two axes are negated so that Z = X cross Y still holds; negating only one would make the
		// frame left-handed.
		xAxis.negate();
		zAxis.negate();
	}

	// PanoramaTool: setOrigin and setAxes under their other names.

	/** setOrigin's other name. */
	public void setPosition(Tuple3d point)
	{
		setOrigin(point);
	}

	/** setAxes' other name: the direction becomes the X axis, the up direction the Y axis. */
	public void setOrientation(Vector3 direction, Vector3 up, boolean keepSecond, boolean leftHanded)
	{
		setAxes(direction, up, keepSecond, leftHanded);
	}

	// SweptSection's names: getDirX/Y/Z = xAxis/yAxis/zAxis, setAxisVectors = setAxes,
	// setOriginPoint = setOrigin, signedDistance = localZ.

	public Geometry2.Vector3f getDirX()
	{
		return getXAxis();
	}

	public Geometry2.Vector3f getDirY()
	{
		return getYAxis();
	}

	public Geometry2.Vector3f getDirZ()
	{
		return getZAxis();
	}

	public void setAxisVectors(Vector3 axis, Vector3 normal, boolean keepSecond, boolean leftHanded)
	{
		setAxes(axis, normal, keepSecond, leftHanded);
	}

	/** Same as {@link #setAxes(Vector3, Vector3, boolean, boolean)} with float vectors. */
	public void setAxes(org.jogamp.vecmath.Vector3f axis, org.jogamp.vecmath.Vector3f normal, boolean keepSecond, boolean leftHanded)
	{
		setAxes(new Vector3(axis), new Vector3(normal), keepSecond, leftHanded);
	}

	public void setOriginPoint(org.jogamp.vecmath.Tuple3f point)
	{
		setOrigin(point);
	}

	public double signedDistance(double x, double y, double z)
	{
		return localZ(x, y, z);
	}

	/** The point's coordinates in this frame. */
	public Point3f toLocalPoint(org.jogamp.vecmath.Tuple3f point)
	{
		Matrix m = new Matrix();
		toLocal(point.x, point.y, point.z, m);
		return new Point3f(m);
	}

	/** The lengths of the frame's axes (unit axes: 1, 1, 1). */
	public Vector3 getScale()
	{
		// After setAxes with non-parallel directions all three are 1.
		return new Vector3(xAxis.length(), yAxis.length(), zAxis.length());
	}

	/**
	 * The four corners of the width x height rectangle in the frame's XY plane round the point
	 * (x, y, z) of the frame, counter-clockwise from (-w/2, -h/2).
	 */
	public java.util.List<Point3f> corners(int x, int y, int z, double width, double height)
	{
		java.util.List<Point3f> list = new java.util.ArrayList<>();
		double hw = 0.5D * width, hh = 0.5D * height;
		list.add(new Point3f(toWorld(x - hw, y - hh, z)));
		list.add(new Point3f(toWorld(x + hw, y - hh, z)));
		list.add(new Point3f(toWorld(x + hw, y + hh, z)));
		list.add(new Point3f(toWorld(x - hw, y + hh, z)));
		return list;
	}

	/** The length of the vector's part in the frame's XY plane. */
	public double measureAlong(double dx, double dy, double dz)
	{
		// The Z part of the vector is dropped; a vector along Z measures 0.
		double a = dx * xAxis.x + dy * xAxis.y + dz * xAxis.z;
		double b = dx * yAxis.x + dy * yAxis.y + dz * yAxis.z;
		return Math.hypot(a, b);
	}

	/**
	 * Whether the other frame's Z axis is within the angle (radians) of this one's and its origin
	 * within the distance of this frame's XY plane.
	 */
	public boolean isAligned(Frame2 other, double angle, double distance)
	{
		double cos = Geometry.dot(zAxis, other.zAxis);
		// abs makes Z axes pointing opposite ways count as aligned. The clamp stops rounding from
		// pushing the cosine past 1, where acos gives NaN.
		if (Math.acos(Math.max(-1.0D, Math.min(1.0D, Math.abs(cos)))) > angle)
			return false;
		return Math.abs(localZ(other.origin.x, other.origin.y, other.origin.z)) <= distance;
	}

	// PathPlanner: the frame's grid (columns, rows, layers of cells around the
	// origin) and the plane coordinates of local points.
	private int[] grid = { 0, 0, 0 };

	/** The grid's column, row and layer counts. */
	public int[] getGrid()
	{
		// A copy, so callers can't change the grid through it.
		return grid.clone();
	}

	public void setGrid(int columns, int rows, int layers)
	{
		// A new array, so copies handed out earlier keep the old counts.
		grid = new int[] { columns, rows, layers };
	}

	public int getColumnCount()
	{
		return grid[0];
	}

	public int getRowCount()
	{
		return grid[1];
	}

	public int getLayerCount()
	{
		return grid[2];
	}

	/** The first plane coordinate (along the X axis) of the local point. */
	public double rowOf(double x, double y, double z)
	{
		return x;
	}

	/** The second plane coordinate (along the Y axis) of the local point. */
	public double columnOf(double x, double y, double z)
	{
		return y;
	}

	/** The point's coordinates in this frame. */
	public Point3f toLocal(Point3f point)
	{
		Matrix local = new Matrix();
		toLocal(point.x, point.y, point.z, local);
		return new Point3f(local);
	}

	/** setAxes' other name: the direction becomes the X axis, the up direction the Y axis. */
	public void setDirection(Vector3 direction, Vector3 up, boolean keepSecond, boolean leftHanded)
	{
		setAxes(direction, up, keepSecond, leftHanded);
	}

	/** The point's X coordinate in this frame. */
	public double projectX(Matrix point)
	{
		return localX(point.x, point.y, point.z);
	}

	/** The point's Y coordinate in this frame. */
	public double projectY(Matrix point)
	{
		return localY(point.x, point.y, point.z);
	}

	/** The orientation of the axes given as a rotation (from the scene axes); notify is for items with listeners. */
	public void setOrientation(Geometry2.Quaternion rotation, boolean notify)
	{
		org.jogamp.vecmath.Matrix3d m = new org.jogamp.vecmath.Matrix3d();
		m.set(rotation);
		// The rotation matrix's columns are the scene axes turned, so they become the frame's X, Y
		// and Z. The origin is left as it is.
		xAxis.set((float) m.m00, (float) m.m10, (float) m.m20);
		yAxis.set((float) m.m01, (float) m.m11, (float) m.m21);
		zAxis.set((float) m.m02, (float) m.m12, (float) m.m22);
	}
}
