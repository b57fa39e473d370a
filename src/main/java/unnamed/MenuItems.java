package unnamed;

/**
 * Makes the entries of a context menu (Clip's menu): an action entry ({@link ActionItem}) with
 * its label, icon name, whether it is enabled and whether it is checked, and what it runs.
 */
public class MenuItems {
	public static MenuEntry create(String label, String icon, boolean enabled, boolean checked, Runnable action) {
		// A null key makes the label the text itself, so it is shown as given and not looked up.
		ActionItem item = new ActionItem(new Messages(null, label), checked, icon, action);
		item.setEnabled(enabled);
		return item;
	}
}
