package Geometry2;

import java.awt.Color;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A 3D vector (x, y, z), used both for directions and for RGB colours handed
 * to Java 3D materials: a thin subclass of the vecmath {@code Color3f}, with
 * the vector operations the program calls.
 * Also named {@code geometry.Vector3}, {@code geom.Vector3} and {@code c.E}.
 */
public class Vector3 extends org.jogamp.vecmath.Color3f
{
	public Vector3()
	{
		super();
	}

	public Vector3(float x, float y, float z)
	{
		super(x, y, z);
	}

	public Vector3(double x, double y, double z)
	{
		// Narrowed to float, so precision beyond float is lost.
		super((float) x, (float) y, (float) z);
	}

	public Vector3(Tuple3f t)
	{
		super(t);
	}

	public Vector3(Tuple3d t)
	{
		super(t);
	}

	public Vector3(Color color)
	{
		// Alpha is dropped and each 0–255 channel maps to 0–1, so 255 gives 1.0 and 128 about
		// 0.502.
		super(color.getRed() / 255.0F, color.getGreen() / 255.0F, color.getBlue() / 255.0F);
	}

	public final void set(double x, double y, double z)
	{
		this.x = (float) x;
		this.y = (float) y;
		this.z = (float) z;
	}

	public final double lengthSquared()
	{
		// Each square is taken in double, so large float components neither overflow nor lose
		// precision.
		return (double) this.x * this.x + (double) this.y * this.y + (double) this.z * this.z;
	}

	public final double length()
	{
		return Math.sqrt(lengthSquared());
	}

	/**
	 * Scales this vector to unit length; a zero vector stays zero.
	 */
	public final void normalize()
	{
		double len = length();
		// Dividing a zero length would give NaN components.
		if (len > 0.0) {
			this.x = (float) (this.x / len);
			this.y = (float) (this.y / len);
			this.z = (float) (this.z / len);
		}
	}
}
