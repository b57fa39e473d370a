package Geometry2;

/**
 * A pixel position in an image (x, y ints): a thin subclass of the vecmath
 * {@code Point2i}.
 * Also named {@code geometry.PixelPoint}, {@code geom.PixelPoint} and {@code c.u}.
 */
public class PixelPoint extends org.jogamp.vecmath.Point2i
{
	/**
	 * Integer pixel coordinates, with no bounds check against any image.
	 */
	public PixelPoint(int x, int y)
	{
		super(x, y);
	}
}
