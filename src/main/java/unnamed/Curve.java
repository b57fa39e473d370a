package unnamed;

import java.util.List;

import Geometry2.Point3f;

/**
 * A line through points in the scene, open or closed.
 */
public interface Curve
{

	List<Point3f> getPoints();

	/**
	 * Whether the line joins its last point back to the first.
	 */
	boolean isClosed();
}
