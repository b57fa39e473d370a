/*
 * Adapts a tree of ItemNode objects to a SwingX tree table. Each node's getChildren list is the
 * only source for child lookup, count and index, so the rows follow that list's order. Column 0
 * shows the node's text; column 1 is a Boolean check state that only leaves carry.
 */
package unnamed;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * The tree of the folder chooser (TreeActions.showFolderChooser): folders and their items,
 * two columns: the name, and whether the group is filed under the item.
 */
public class ItemTree extends AbstractTreeTableModel {
	public ItemTree(ItemNode root) {
		super(root);
	}

	@Override
	public ItemNode getRoot() {
		return (ItemNode) super.getRoot();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 1 ? Boolean.class : String.class;
	}

	@Override
	public String getColumnName(int column) {
		return "";
	}

	@Override
	public Object getValueAt(Object node, int column) {
		ItemNode n = (ItemNode) node;
		if (column == 1) {
			// Non-leaf nodes give null rather than a Boolean, so they have no check state in
			// column 1.
			return n.isLeaf() ? Boolean.valueOf(n.isChecked()) : null;
		}
		return n.toString();
	}

	@Override
	public Object getChild(Object parent, int index) {
		return ((ItemNode) parent).getChildren().get(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return ((ItemNode) parent).getChildren().size();
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		// When the child is not in the list, indexOf gives -1, which is what the tree model
		// expects for an unknown child.
		return ((ItemNode) parent).getChildren().indexOf(child);
	}

	@Override
	public boolean isLeaf(Object node) {
		return ((ItemNode) node).isLeaf();
	}
}
