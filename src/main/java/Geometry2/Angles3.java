package Geometry2;

/**
 * A pair of doubles (x, y): a 2D position on screen or in an image, or a pair
 * of angles. A thin subclass of the vecmath {@code Point2d}.
 * Also named {@code geometry.Angles3}, {@code geom.Angles3}.
 */
public class Angles3 extends org.jogamp.vecmath.Point2d
{
	public Angles3()
	{
		super();
	}

	/**
	 * x and y are stored as given; nothing is normalised or wrapped.
	 */
	public Angles3(double x, double y)
	{
		super(x, y);
	}
}
