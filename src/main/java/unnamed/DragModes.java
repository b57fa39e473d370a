package unnamed;

/**
 * The sets of drag modes that items offer to the manipulator.
 */
public final class DragModes
{

	/** Every drag mode. */
	public static final DragMode[] ALL = DragMode.values();

	/**
	 * No instances; the class only holds the mode sets.
	 */
	private DragModes()
	{
	}
}
