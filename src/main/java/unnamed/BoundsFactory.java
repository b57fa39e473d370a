package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/**
 * Makes bounding boxes.
 */
public final class BoundsFactory
{

	private BoundsFactory()
	{
	}

	/** The box around the points (empty for none). */
	public static Tool of(List<? extends Tuple3f> points)
	{
		Tool box = new Tool();
		// A null list gives the same empty box as an empty list.
		if (points != null) {
			for (Tuple3f p : points)
				box.extend(p.x, p.y, p.z);
		}
		return box;
	}
}
