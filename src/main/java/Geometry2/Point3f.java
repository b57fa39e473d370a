package Geometry2;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A 3D point with float components: a thin subclass of the vecmath
 * {@code Point3f}. Its planar coordinates are those on the ground plane
 * (x and z; y is the height).
 * Also named {@code geometry.Point3f}, {@code geom.Point3f} and {@code c.x}.
 */
public class Point3f extends org.jogamp.vecmath.Point3f
{
	public Point3f()
	{
		super();
	}

	public Point3f(float x, float y, float z)
	{
		super(x, y, z);
	}

	public Point3f(Tuple3f t)
	{
		super(t);
	}

	public Point3f(Tuple3d t)
	{
		super(t);
	}

	public float getPlanarX()
	{
		return this.x;
	}

	/**
	 * The height y is dropped and z is the second planar axis, so (1, 5, 2) gives (1, 2).
	 */
	public float getPlanarY()
	{
		return this.z;
	}

	/**
	 * Widened to double for callers that work in doubles.
	 */
	public double xValue()
	{
		return this.x;
	}

	public double yValue()
	{
		return this.y;
	}

	public double zValue()
	{
		return this.z;
	}
}
