package unnamed;

/**
 * The controller's editing of the scene: the current selection and the layer
 * (group) being edited, the target that scene objects are attached to.
 */
public class SceneEditor {
	private ItemGroup target;

	/** Makes the selection the editor's current one. */
	public void select(Selection selection) {
		Selection.setCurrent(selection);
	}

	/** The layer being edited, or null. */
	public ItemGroup getTarget() {
		return target;
	}

	/** Attaches a model object to the layer, with its options (null: the layer's). */
	public void attachFlags(Flags flags, ItemGroup layer, Object options) {
		attach(flags, layer);
	}

	/** Attaches a list item to the layer. */
	public void attachItem(ListItem item, ItemGroup layer) {
		attach(item, layer);
	}

	private void attach(Object object, ItemGroup layer) {
		if (!layer.getMembers().contains(object)) {
			layer.getMembers().add(object);
		}
	}
}
