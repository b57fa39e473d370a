package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A node of {@link ProjectBroadcaster}'s document tree: the document it holds
 * (none for the root) and the nodes below it.
 */
public class TreeNode2 {
	/**
	 * The tree the node belongs to; every node made by addDocument shares it.
	 */
	private final ProjectBroadcaster owner;
	/**
	 * Null for the root, so the root's action set holds no document.
	 */
	private Document4 document;
	private final ArrayList<TreeNode2> children = new ArrayList<TreeNode2>();

	public TreeNode2(ProjectBroadcaster owner) {
		this.owner = owner;
	}

	public void setDocument(Document4 document) {
		this.document = document;
	}

	public void addChild(TreeNode2 child) {
		children.add(child);
	}

	/** Adds a node for the document below this one. */
	public void addDocument(Document4 document) {
		TreeNode2 node = new TreeNode2(owner);
		node.setDocument(document);
		addChild(node);
	}

	/** Removes the nodes of the document from the tree below this one. */
	public void removeDocument(Document4 document) {
		// The iterator's remove is needed to drop a child while walking the list. A plain remove
		// here would fail the next step of the loop.
		for (Iterator<TreeNode2> it = children.iterator(); it.hasNext();) {
			TreeNode2 node = it.next();
			// Matched by identity, not equals. A matching node goes with its whole subtree and is
			// not searched further. Every other branch is searched, so all nodes of the document
			// are removed, at any depth.
			if (node.document == document) {
				it.remove();
			} else {
				node.removeDocument(document);
			}
		}
	}

	/** The tree below this node as a set of actions for a tree table; finished when asked. */
	public ActionSet createActionSet(boolean finish) {
		ActionSet actions = new ActionSet(document);
		for (TreeNode2 child : children) {
			// Children are built unfinished, so finish runs only once, on the set that was asked
			// for.
			actions.add(child.createActionSet(false));
		}
		if (finish) {
			actions.finish();
		}
		return actions;
	}
}
