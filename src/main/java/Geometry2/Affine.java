package Geometry2;

import org.jogamp.vecmath.Matrix3d;

/**
 * A 3x3 matrix of doubles (a rotation, or a 2D affine map in homogeneous
 * coordinates): a thin subclass of the vecmath {@code Matrix3d}.
 * Also named {@code geometry.Affine}, {@code geom.Affine} and {@code c.q}.
 */
public class Affine extends Matrix3d
{
	public Affine()
	{
		super();
	}

	/**
	 * Takes a copy of m's nine entries, not a reference to m.
	 */
	public Affine(Matrix3d m)
	{
		super(m);
	}
}
