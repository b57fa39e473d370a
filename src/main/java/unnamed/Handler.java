package unnamed;

/**
 * Holds the root node of a node tree: makes nodes for tools, attaches one root, and measures
 * the tree it holds.
 */
public interface Handler
{
	Node2 getCurrent();

	Node2 create(Tool tool);

	NodeBase attach(NodeBase node);

	/**
	 * The measure of the held tree, see {@link #valueOf(Node2)}.
	 */
	double measure();

	void setContext(ClassInfo context);

	ClassInfo getContext();

	/**
	 * The number of nodes held from the given root: 0 without a root, else 1 (the nodes here
	 * don't list children).
	 */
	static long valueOf(Node2 root)
	{
		// Only the root is counted: 0 for null, else 1 whatever lies below it.
		return root == null ? 0L : 1L;
	}

	default double convert(long value)
	{
		// A plain widening of the count to double.
		return (double)value;
	}
}
