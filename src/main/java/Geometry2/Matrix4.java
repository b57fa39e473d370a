package Geometry2;

import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;

/**
 * A 4x4 transform matrix of floats (an item's base and world matrices): a
 * thin subclass of the vecmath {@code Matrix4f}.
 * Also named {@code geometry.Matrix4}, {@code geom.Matrix4},
 * {@code geometry.Calendar2} and {@code c.s}.
 */
public class Matrix4 extends Matrix4f
{
	public Matrix4()
	{
		super();
	}

	public Matrix4(Matrix4f m)
	{
		super(m);
	}

	public Matrix4(Matrix4d m)
	{
		super(m);
	}

	/**
	 * Copies the upper 3x3 part (rotation and scale) into the given matrix.
	 */
	public final void getRotationScale(Matrix3d m)
	{
		// All nine entries of m are overwritten, so m needn't be cleared first; the translation
		// column and bottom row are left out.
		m.m00 = this.m00; m.m01 = this.m01; m.m02 = this.m02;
		m.m10 = this.m10; m.m11 = this.m11; m.m12 = this.m12;
		m.m20 = this.m20; m.m21 = this.m21; m.m22 = this.m22;
	}
}
