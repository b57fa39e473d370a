package Geometry2;

import org.jogamp.vecmath.Tuple2f;

/**
 * A texel position (x, y floats) in a raster image: a thin subclass of the
 * vecmath {@code TexCoord2f}.
 * Also named {@code geometry.Bond}, {@code geom.Bond}.
 */
public class Bond extends org.jogamp.vecmath.TexCoord2f
{
	public Bond()
	{
		super();
	}

	public Bond(float x, float y)
	{
		super(x, y);
	}

	/**
	 * Copies x and y from any float pair, point or vector alike.
	 */
	public Bond(Tuple2f t)
	{
		super(t);
	}
}
