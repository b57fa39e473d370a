package Geometry2;

import org.jogamp.vecmath.Tuple4d;

/**
 * Four doubles (x, y, z, w) that a 4x4 {@link Transform} can transform: a
 * thin subclass of the vecmath {@code Point4d}.
 * Also named {@code geometry.Quad}, {@code geom.Quad}.
 */
public class Quad extends org.jogamp.vecmath.Point4d
{
	/**
	 * w is stored as given; nothing here divides by w.
	 */
	public Quad(double x, double y, double z, double w)
	{
		super(x, y, z, w);
	}

	public Quad(Tuple4d t)
	{
		super(t);
	}
}
