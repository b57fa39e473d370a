package Geometry2;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A position in 3D (x, y, z as doubles), the point type most of the program
 * passes around; despite its name it is a point, a thin subclass of the
 * vecmath {@code Point3d} (through {@link Point3}).
 * Also named {@code geometry.Matrix}, {@code geom.Matrix} and {@code c.w}.
 */
public class Matrix extends Point3
{
	public Matrix()
	{
		super();
	}

	public Matrix(double x, double y, double z)
	{
		super(x, y, z);
	}

	/**
	 * Copies the components, so later changes to t don't reach this point.
	 */
	public Matrix(Tuple3d t)
	{
		super(t.x, t.y, t.z);
	}

	public Matrix(Tuple3f t)
	{
		super(t.x, t.y, t.z);
	}

	/**
	 * xyz needs at least three entries; any extra ones are ignored.
	 */
	public Matrix(double[] xyz)
	{
		super(xyz[0], xyz[1], xyz[2]);
	}
}
