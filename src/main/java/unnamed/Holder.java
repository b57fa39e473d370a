package unnamed;

/**
 * An item that stands in for another item (a link or wrapper); the panels show its target.
 */
public abstract class Holder extends BaseItem {

	/** The item this one stands for. */
	public abstract Holder getTarget();
}
