package Geometry2;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A 3D vector with float components: a thin subclass of the vecmath
 * {@code Vector3f}.
 * Also named {@code geometry.Vector3f}, {@code geom.Vector3f}.
 */
public class Vector3f extends org.jogamp.vecmath.Vector3f
{
	public Vector3f()
	{
		super();
	}

	public Vector3f(float x, float y, float z)
	{
		super(x, y, z);
	}

	public Vector3f(Tuple3f t)
	{
		super(t);
	}

	/**
	 * Double components are narrowed to float, losing precision beyond float.
	 */
	public Vector3f(Tuple3d t)
	{
		super(t);
	}
}
