package Geometry2;

/**
 * A pair of floats (a 2D point or a start/end range): a thin subclass of the
 * vecmath {@code Point2f}.
 * Also named {@code geometry.Point2f}, {@code geom.Point2f}.
 */
public class Point2f extends org.jogamp.vecmath.Point2f
{
	/**
	 * x and y are taken as given, whether a point or a start and end.
	 */
	public Point2f(float x, float y)
	{
		super(x, y);
	}
}
