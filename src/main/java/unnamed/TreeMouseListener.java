package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/**
 * The clicks on the folder chooser's items (TreeActions.showFolderChooser): a click on an
 * item files the group under it, or takes it out when it was filed there; the item the
 * group was filed under first stays the selected one until it is taken out.
 */
class TreeMouseListener extends MouseAdapter {
	private final JXTreeTable table;
	private final ItemGroup group;
	private final AppContext4 controller;
	private Item3 selected;
	final TreeDialog dialog;

	TreeMouseListener(JXTreeTable table, ItemGroup group, AppContext4 controller, Item3 selected, TreeDialog dialog) {
		this.table = table;
		this.group = group;
		this.controller = controller;
		this.selected = selected;
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		TreePath path = table.getPathForLocation(e.getX(), e.getY());
		if (path == null) {
			return;
		}
		ItemNode node = (ItemNode) path.getLastPathComponent();
		if (!node.isLeaf() || !(node.getUserObject() instanceof Item3)) {
			return;
		}
		Item3 item = (Item3) node.getUserObject();
		if (item.getGroups().contains(group)) {
			item.getGroups().remove(group);
			node.setChecked(false);
			if (selected == item) {
				selected = null;
			}
		} else {
			item.getGroups().add(group);
			node.setChecked(true);
			if (selected == null) {
				selected = item;
			}
		}
		table.repaint();
	}

	/** The item the group is filed under (the first one), or null. */
	public Item3 getSelected() {
		return selected;
	}
}
