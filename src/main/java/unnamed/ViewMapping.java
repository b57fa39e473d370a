package unnamed;

import Geometry2.Angles3;
import Geometry2.Matrix;

/**
 * A drag between two screen positions taken into the scene: the source is
 * the scene point at the earlier position, the target the one at the current
 * position, both in the view's mapping (the namer's frame is the scene's).
 * (CircularSection named it Projection; that name is the projection enum.)
 */
public class ViewMapping
{

	private final Matrix source;
	private final Matrix target;

	/**
	 * @param colorizer the view
	 * @param current   the current screen position
	 * @param previous  the screen position the drag came from
	 * @param namer     the item's namer
	 */
	public ViewMapping(Colorizer colorizer, Angles3 current, Angles3 previous, FileNamer namer)
	{
		// The target comes from the current position and the source from the previous one.
		// Swapping them reverses the drag.
		target = colorizer.toWorld(current.x, current.y);
		// Both points go through the same colorizer mapping, so they are in the same frame and can
		// be compared directly.
		source = colorizer.toWorld(previous.x, previous.y);
	}

	/** The same with the item's context (the scene's frame is the item's). */
	public ViewMapping(Colorizer colorizer, Angles3 current, Angles3 previous, ClassInfo context)
	{
		this(colorizer, current, previous, (FileNamer) null);
	}

	public Matrix getSource()
	{
		return source;
	}

	public Matrix getTarget()
	{
		return target;
	}
}
