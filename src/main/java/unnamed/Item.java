package unnamed;

/**
 * An item of the project that can be found by its name (a locator).
 */
public class Item {
	private final String name;

	public Item(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

	// PanoramaTool: a capture item read from its folder: its frames, and its
	// placement (the camera's transform; one that leaves everything in place unless set).
	private java.nio.file.Path folder;
	private Item parent;
	private final Geometry2.Transform transform = new Geometry2.Transform();

	/** The capture item in the folder (named after it), under the parent item (or null). */
	public Item(java.nio.file.Path folder, Item parent) {
		// getFileName() is null for a root path such as "/", so the whole path becomes the name.
		this(folder.getFileName() == null ? folder.toString() : folder.getFileName().toString());
		this.folder = folder;
		this.parent = parent;
		// Identity so a new item leaves everything in place until setTransform.
		transform.setIdentity();
	}

	public Item getParent() {
		return parent;
	}

	/** The item's images (FrameSet), or null when its folder has none. */
	public FrameSet getFrames() {
		// Asked again on every call; supports calls it each time too.
		return FrameSet.of(folder);
	}

	/** The camera's transform: camera coordinates to the scene. */
	public Geometry2.Transform getTransform() {
		return transform;
	}

	public void setTransform(Geometry2.Transform t) {
		// The field is final, so callers holding getTransform()'s object see the new values.
		transform.set(t);
	}

	/** The camera's position in the scene. */
	public Geometry2.Matrix getPosition() {
		return transform.getMatrix();
	}

	/** The camera's viewing direction (its Z axis) in the scene. */
	public Geometry2.Vector3 getDirection() {
		// Third column of the rotation: the camera's Z axis in scene coordinates.
		return new Geometry2.Vector3(transform.m02, transform.m12, transform.m22);
	}

	/** The camera's up direction (its Y axis) in the scene. */
	public Geometry2.Vector3 getUp() {
		// Second column of the rotation: the camera's Y axis.
		return new Geometry2.Vector3(transform.m01, transform.m11, transform.m21);
	}

	// DockableView: the item's container (its top item) and its document (its folder),
	// its free properties (a label), and the views it can be shown in.
	private final java.util.Map<Object, Object> properties = new java.util.HashMap<>();
	private Document2 document;

	/** The top item this item belongs to (the item itself when it has no parent). */
	public Item getContainer() {
		Item top = this;
		// Follows parent links up to the item that has none.
		while (top.parent != null) {
			top = top.parent;
		}
		return top;
	}

	/** The document of the item's folder. */
	public Document2 getDocument() {
		// Built once on first use from the folder, which is null for items made with the name-only
		// constructor.
		if (document == null) {
			document = new Document2(folder);
		}
		return document;
	}

	public Object getProperty(Object key) {
		return properties.get(key);
	}

	public void setProperty(Object key, Object value) {
		properties.put(key, value);
	}

	/** Whether the item has the images a view type shows (a capture item with its frames). */
	public boolean supports(ViewType type) {
		return getFrames() != null;
	}
}
