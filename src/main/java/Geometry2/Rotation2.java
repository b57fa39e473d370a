package Geometry2;

import org.jogamp.vecmath.Tuple2f;

/**
 * A rotation in the plane held as the unit vector (cos, sin): a thin subclass
 * of the vecmath {@code Vector2f}.
 * Also named {@code geometry.Rotation2}, {@code geom.Rotation2}.
 */
public class Rotation2 extends org.jogamp.vecmath.Vector2f
{
	/**
	 * x and y are stored as given; unit length isn't enforced.
	 */
	public Rotation2(float x, float y)
	{
		super(x, y);
	}

	public Rotation2(Tuple2f t)
	{
		super(t);
	}
}
