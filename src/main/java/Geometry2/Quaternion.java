package Geometry2;

/**
 * A quaternion (x, y, z, w floats): a thin subclass of the vecmath
 * {@code Quat4f}.
 * Also named {@code geometry.Quaternion}, {@code geom.Quaternion}.
 */
public class Quaternion extends org.jogamp.vecmath.Quat4f
{
	/**
	 * Components are stored as given; the quaternion isn't normalised here.
	 */
	public Quaternion(float x, float y, float z, float w)
	{
		super(x, y, z, w);
	}
}
