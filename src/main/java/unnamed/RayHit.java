package unnamed;

import Geometry2.Matrix;

/**
 * Where a ray meets a surface: the distance along the ray (in units of the
 * ray's direction) and the point.
 */
public class RayHit
{

	public final double distance;
	public final Matrix point;

	public RayHit(double distance, Matrix point)
	{
		this.distance = distance;
		this.point = point;
	}
}
