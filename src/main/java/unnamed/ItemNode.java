package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the folder chooser's tree ({@link ItemTree}): a folder or an item (Item3), whether
 * the group is filed under the item (checked), and whether it is a leaf.
 */
public class ItemNode {
	private final Object userObject;
	private boolean checked;
	/**
	 * Fixed at construction, whatever children are added later.
	 */
	private final boolean leaf;
	private final List<ItemNode> children = new ArrayList<ItemNode>();

	public ItemNode(Object userObject, boolean checked, boolean leaf) {
		this.userObject = userObject;
		this.checked = checked;
		this.leaf = leaf;
	}

	public Object getUserObject() {
		return userObject;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public List<ItemNode> getChildren() {
		return children;
	}

	@Override
	public String toString() {
		// A match shows its title; anything else goes through String.valueOf, so null reads
		// "null".
		if (userObject instanceof Item3) {
			return ((Item3) userObject).getTitle();
		}
		return String.valueOf(userObject);
	}
}
