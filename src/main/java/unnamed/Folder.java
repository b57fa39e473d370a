package unnamed;

import java.util.ArrayList;

/**
 * A folder of the project's items: a name, whether it is shown, and its items (Item3),
 * which groups can be filed under (TreeActions' folder chooser).
 */
public class Folder {
	private String name;
	/**
	 * New folders start out shown.
	 */
	private boolean visible = true;
	private final ArrayList<Object> items = new ArrayList<Object>();

	public Folder(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * This is the folder's own list, not a copy; changes made through it change the folder.
	 */
	public ArrayList<Object> getItems() {
		return items;
	}

	@Override
	public String toString() {
		return name;
	}
}
