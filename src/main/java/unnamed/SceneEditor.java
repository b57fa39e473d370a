package unnamed;

/**
 * The controller's editing of the scene: the layer (group) being edited, the
 * target that scene objects (model objects, list items) are attached to.
 *
 * The controller hands it out under three names (getEditor, getStore,
 * getSelection), and its callers name its members differently: the layer
 * being edited is getTarget, getCurrentLayer, getActiveKey or
 * getSelectedItem; a model object is attached with attachFlags, addFlags,
 * updateFlags or moveFlags, a list item with attachItem, addListItem or
 * moveListItem; deselect and removeSelection take an object out of the
 * layer before it is attached again.
 */
public class SceneEditor {
	private ItemGroup target;

	/** Selects an object for editing; a selected group becomes the layer being edited. */
	public void select(Object item) {
		// Anything that is not a group leaves the layer as it was.
		if (item instanceof ItemGroup) {
			this.target = (ItemGroup) item;
		}
	}

	/** Takes the object out of the layer being edited. */
	public void deselect(Object item) {
		// Without a layer being edited nothing happens.
		if (target != null) {
			target.getMembers().remove(item);
		}
	}

	/**
	 * Same as deselect.
	 */
	public void removeSelection(Object item) {
		deselect(item);
	}

	/** The layer being edited, or null. */
	public ItemGroup getTarget() {
		return target;
	}

	public ItemGroup getCurrentLayer() {
		return target;
	}

	public ItemGroup getActiveKey() {
		return target;
	}

	public ItemGroup getSelectedItem() {
		return target;
	}

	/** Attaches a model object to the layer, with its options (null: the layer's). */
	public void attachFlags(Object object, ItemGroup layer, Object options) {
		attach(object, layer);
	}

	public void addFlags(Object object, ItemGroup layer, Object options) {
		attach(object, layer);
	}

	public void updateFlags(Object object, ItemGroup layer, Object options) {
		attach(object, layer);
	}

	public void moveFlags(Object object, ItemGroup layer, Object options) {
		attach(object, layer);
	}

	/** Attaches a list item to the layer. */
	public void attachItem(Object item, ItemGroup layer) {
		attach(item, layer);
	}

	public void addListItem(Object item, ItemGroup layer) {
		attach(item, layer);
	}

	public void moveListItem(Object item, ItemGroup layer) {
		attach(item, layer);
	}

	private void attach(Object object, ItemGroup layer) {
		// An object already in the layer is not added again, so attaching or moving the same
		// object twice leaves a single entry.
		if (!layer.getMembers().contains(object)) {
			layer.getMembers().add(object);
		}
	}
}
