package unnamed;

/**
 * What an item needs to know of the view it is drawn or dragged in: the view's mode, and whether
 * it is a relative view (one that shows items in a frame of its own), with that frame.
 */
public class ContextFilter
{

	public final int mode;
	/** SweptSection's name of the mode: how a drag moves the points (2: all of them). */
	public final int dragType;
	/** The points of a drawn outline, and the kind of control-point marker (0 squares). */
	public final int outlineResolution = SurfaceMesh.SEGMENTS;
	public final int controlPointType = 0;
	private final Frame2 relativeFrame;

	public ContextFilter(Colorizer colorizer)
	{
		// Without a colorizer, the mode is 0 and there is no relative frame.
		mode = colorizer == null ? 0 : colorizer.getViewMode();
		// The drag type always equals the mode.
		dragType = mode;
		relativeFrame = colorizer == null ? null : colorizer.getRelativeFrame();
	}

	public boolean isRelative()
	{
		return relativeFrame != null;
	}

	/** Same as {@link #isRelative()} (SweptSection's name: the outline of the relative frame is shown). */
	public boolean showOutline()
	{
		return isRelative();
	}

	/** The frame the item is worked on in: the relative view's frame, else the item's base frame. */
	public Frame2 frameFor(Body body)
	{
		// The body is only read when there is no relative frame; then it must not be null.
		return relativeFrame != null ? relativeFrame : body.getBaseFrame();
	}
}
