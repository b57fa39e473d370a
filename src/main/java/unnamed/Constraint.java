package unnamed;

/**
 * A region path planning keeps to (an item the path must stay in) or, with
 * {@link FilterMode#EXCLUDE}, keeps out of.
 */
public class Constraint
{

	private final CenteredShapeItem item;
	private final FilterMode mode;

	public Constraint(CenteredShapeItem item)
	{
		// Without a mode, the point must lie inside the item.
		this(item, FilterMode.ISOLATE);
	}

	public Constraint(CenteredShapeItem item, FilterMode mode)
	{
		this.item = item;
		this.mode = mode;
	}

	/** Whether the point meets the constraint: in the item, or out of it when excluded. */
	public boolean accepts(Geometry2.Matrix point)
	{
		boolean inside = item.contains(point);
		// Every mode other than EXCLUDE, null included, requires the point to be inside.
		return mode == FilterMode.EXCLUDE ? !inside : inside;
	}
}
