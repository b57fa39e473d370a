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

	private final Matrix origin = new Matrix();
	private final Vector3 xAxis = new Vector3(1.0D, 0.0D, 0.0D);
	private final Vector3 yAxis = new Vector3(0.0D, 1.0D, 0.0D);
	private final Vector3 zAxis = new Vector3(0.0D, 0.0D, 1.0D);

	public Frame2()
	{
	}

	public Point3f getOrigin()
	{
		return new Point3f(origin);
	}

	public void setOrigin(Tuple3d point)
	{
		origin.set(point);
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
		Vector3 a = new Vector3(keepSecond ? normal : axis);
		Vector3 b = new Vector3(keepSecond ? axis : normal);
		a.normalize();
		double d = Geometry.dot(a, b);
		b.set(b.x - d * a.x, b.y - d * a.y, b.z - d * a.z);
		b.normalize();
		if (keepSecond) {
			xAxis.set(b);
			yAxis.set(a);
		} else {
			xAxis.set(a);
			yAxis.set(b);
		}
		zAxis.set(Geometry.cross(xAxis, yAxis));
		if (leftHanded)
			zAxis.negate();
	}

	/** The coordinate of the point along the Y axis (its height over the origin in this frame). */
	public double project(Matrix point)
	{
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
			setAxes(other, d, true, false);
			Vector3 x = new Vector3(xAxis);
			Vector3 y = new Vector3(yAxis);
			// the given direction went to Y; rotate the axes so that it is Z
			zAxis.set(y);
			yAxis.set(x);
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
}
