package Geometry2;

/**
 * A point in 3D with double coordinates: a thin subclass of the vecmath
 * {@code Point3d}, so its fields x, y, z and getters are the vecmath ones.
 * Also named {@code geometry.Point3}, {@code geom.Point3}.
 */
public class Point3 extends org.jogamp.vecmath.Point3d implements Element
{
	/**
	 * The Tuple getters getX, getY and getZ are the inherited Point3d ones.
	 */
	public Point3()
	{
		super();
	}

	public Point3(double x, double y, double z)
	{
		super(x, y, z);
	}
}
