package unnamed;

/**
 * How a tool's input was given.
 */
public enum InputKind
{
	/** A location clicked with the mouse in the view. */
	MOUSE_CLICK
}
