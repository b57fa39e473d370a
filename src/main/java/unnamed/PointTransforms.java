package unnamed;

import java.util.List;

import Geometry2.Point3f;
import Geometry2.Transform;

/**
 * Moves an item's control points by a transform.
 */
public final class PointTransforms
{

	private PointTransforms()
	{
	}

	/**
	 * Puts the transformed source points into the target list: all of them
	 * when {@code all} is set or no handle is given, else only the handle's
	 * point and the second handle's (when it is not -1); the others are
	 * copied as they are.
	 *
	 * @param fixed points that are never moved, or null
	 * @return whether a point of the target changed
	 */
	public static boolean apply(List<Point3f> source, Transform transform, int handle, int second, boolean all,
			List<Integer> fixed, List<Point3f> target)
	{
		if (source == null || transform == null || target == null)
			return false;
		// A change in size alone counts as a change, even when the shared points are equal.
		boolean changed = target.size() != source.size();
		// Trailing points past the source are dropped first, so the target ends up the source's
		// size.
		while (target.size() > source.size())
			target.remove(target.size() - 1);
		for (int i = 0; i < source.size(); i++)
		{
			// A new point, so the transform never touches the source's points.
			Point3f p = new Point3f(source.get(i));
			// A fixed index never moves, even with all set. Example: handle 2, second -1 moves
			// only point 2.
			boolean moved = (all || handle == -1 || i == handle || i == second) && (fixed == null || !fixed.contains(i));
			if (moved)
				transform.transform(p);
			if (i < target.size())
			{
				if (!p.equals(target.get(i)))
					changed = true;
				target.set(i, p);
			}
			else
				target.add(p);
		}
		return changed;
	}
}
