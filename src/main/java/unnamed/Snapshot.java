package unnamed;

/**
 * A saved drag state of an item (its values by key, the pick and the frame),
 * which SweptSection.restoreState puts back; CircularSection takes the same
 * thing as a Settings2.
 */
public class Snapshot extends Settings2
{

	/**
	 * Adds nothing; each Snapshot has its own entries, pick and frame, apart from the shared
	 * instance.
	 */
	public Snapshot()
	{
	}
}
