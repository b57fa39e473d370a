package unnamed;

/**
 * Builds the {@link ActionSet} of a node of the item tree (the set of the node's item, under its parent's set);
 * the node adds its children's sets to it (KeyPlanItem.collectTree).
 */
public class ActionSetBuilder {
	private final Object parent;
	private final Node2 node;

	public ActionSetBuilder(Object parent, Node2 node) {
		this.parent = parent;
		this.node = node;
	}

	public Object getParent() {
		return parent;
	}

	/** The node's set; finished when asked (its children then no longer change). */
	public ActionSet collectTree(boolean finish) {
		// The set's entry is the node itself.
		ActionSet set = new ActionSet(node);
		// A parent of any other type leaves the new set unattached.
		if (parent instanceof ActionSet) {
			((ActionSet) parent).add(set);
		}
		// With finish, the set comes back frozen and still empty, so the node can no longer add
		// children to it.
		if (finish) {
			set.finish();
		}
		return set;
	}
}
