package unnamed;

/**
 * The commands the application and its windows carry out (see ParentWindow.execute, AppHost.execute).
 */
public enum Command {
	/** Enter the item-creation mode of a kind of item. */
	SET_ITEM_CREATE_MODE_CLASS,
	/** Add a new item to the model. */
	CREATE_ITEM,
	/** Remove items from the model. */
	DELETE_ITEMS,
	/** A group was shared. */
	GROUP_SHARED,
	/** Open the point-of-view window of a view. */
	SHOW_POV_WINDOW;

	public String getName() {
		// This is the constant's own name, so renaming a constant changes what callers receive.
		return name();
	}
}
