package unnamed;

import Geometry2.Matrix;

/**
 * Where a ray hits an item: the point, its distance along the ray, and the colour (RGB) of
 * the item there.
 */
public class Intersection
{

	private final Matrix point;
	private final double distance;
	/**
	 * Not set by the constructor: 0 until setColor is called.
	 */
	private int color;

	public Intersection(Matrix point, double distance)
	{
		this.point = point;
		this.distance = distance;
	}

	public Matrix getPoint()
	{
		return point;
	}

	public double getDistance()
	{
		return distance;
	}

	public int getColor()
	{
		return color;
	}

	public void setColor(int color)
	{
		this.color = color;
	}
}
