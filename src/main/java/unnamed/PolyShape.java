package unnamed;

import java.util.ArrayList;
import java.util.List;

import Geometry2.Point3f;

/**
 * A polyline through a list of points, open or closed.
 */
public class PolyShape implements Curve
{

	private final List<Point3f> points;
	private final boolean closed;

	public PolyShape(List<Point3f> points, boolean closed)
	{
		// A copy, so later changes to the caller's list don't reach the shape.
		this.points = new ArrayList<>(points);
		this.closed = closed;
	}

	@Override
	public List<Point3f> getPoints()
	{
		// The shape's own list: changes through it change the shape.
		return points;
	}

	@Override
	public boolean isClosed()
	{
		return closed;
	}
}
