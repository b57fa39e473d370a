package Geometry2;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;

/**
 * A 4x4 transform matrix of doubles (rotation, scale and translation; it
 * transforms points, vectors and 4-tuples): a thin subclass of the vecmath
 * {@code Matrix4d}.
 * Also named {@code geometry.Transform}, {@code geom.Transform} and {@code c.r}.
 */
public class Transform extends Matrix4d
{
	public Transform()
	{
		super();
	}

	public Transform(Matrix4d m)
	{
		super(m);
	}

	public Transform(Matrix4f m)
	{
		super(m);
	}

	/**
	 * Sets the translation part (m03, m13, m23), leaving the rest.
	 */
	public final void setTranslation(Vector3 t)
	{
		// Only the top three entries of the last column change, so rotation and scale stay; t's
		// floats widen to double.
		this.m03 = t.x;
		this.m13 = t.y;
		this.m23 = t.z;
	}

	/**
	 * Reads the translation part (m03, m13, m23) into the given vector.
	 */
	public final void get(Vector3 t)
	{
		// Vector3 holds floats, so the translation is rounded to float precision.
		t.set(this.m03, this.m13, this.m23);
	}

	/**
	 * The translation part (m03, m13, m23) as a point: where the transform puts the origin.
	 */
	public Matrix getMatrix()
	{
		// A new point on each call; changing it leaves this matrix as it is.
		return new Matrix(m03, m13, m23);
	}
}
