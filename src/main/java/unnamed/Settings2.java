package unnamed;

import java.nio.file.Paths;

/**
 * The user's settings in use (also named SettingsStore): the workspace and the project's
 * coordinate system (its FileNamer).
 */
public class Settings2 {
	/**
	 * Made when the class loads; getInstance, get and current all return this one object.
	 */
	private static final Settings2 instance = new Settings2();

	/**
	 * The home folder comes from the user.home property, read once when the singleton is made.
	 */
	private Workspace workspace = new Workspace(Paths.get(System.getProperty("user.home")));
	/**
	 * A namer is there from the start, so getFileNamer and getProject give null only after
	 * setFileNamer(null).
	 */
	private FileNamer fileNamer = new FileNamer(null, null);

	protected Settings2() {
	}

	public static Settings2 getInstance() {
		return instance;
	}

	public Workspace getWorkspace() {
		return workspace;
	}

	public void setWorkspace(Workspace workspace) {
		this.workspace = workspace;
	}

	public FileNamer getFileNamer() {
		return fileNamer;
	}

	public void setFileNamer(FileNamer fileNamer) {
		this.fileNamer = fileNamer;
	}

	/** The project's coordinate system (getFileNamer's other name, NavigationPanel). */
	public FileNamer getProject() {
		return fileNamer;
	}

	/** Whether the views may show other projects' stations (off unless switched on). */
	static boolean foreignStationsEnabled;

	public static boolean isForeignStationsEnabled() {
		return foreignStationsEnabled;
	}

	// The main window's side (MainWindow): get is getInstance's other name; the views attached follow the settings.
	private final java.util.List<Object> attached = new java.util.ArrayList<Object>();

	/** The context the settings belong to: the workspace (Settings3 reads its settings file in its folder). */
	public Workspace getContext() {
		return getWorkspace();
	}

	public static Settings2 get() {
		return instance;
	}

	/** Attaches a view; it is repainted when the settings change ({@link #changed()}). */
	public void attach(Object view) {
		// Null and an already attached view (by equals) are ignored, so no view is repainted twice
		// per change.
		if (view != null && !attached.contains(view)) {
			attached.add(view);
		}
	}

	public java.util.List<Object> getAttached() {
		// A copy, so callers cannot attach or drop views through it.
		return new java.util.ArrayList<Object>(attached);
	}

	/** The settings changed: the attached views are repainted. */
	public void changed() {
		for (Object view : attached) {
			// Only AWT components are repainted; other attached objects stay in the list
			// untouched.
			if (view instanceof java.awt.Component) {
				((java.awt.Component) view).repaint();
			}
		}
	}

	// Publish dialog: the selected project class (its folders).
	private ClassInfo selection;

	/** The selected project class, or null. */
	public ClassInfo getSelection() {
		return selection;
	}

	public void setSelection(ClassInfo selection) {
		this.selection = selection;
	}

	/**
	 * Whether items made in the context can go under the model node: the node has no colour context
	 * of its own, no context is given, or it is the node's.
	 */
	public static boolean isSupported(ModelSource node, ClassInfo context)
	{
		// The contexts are compared by identity, not by equals.
		return node.getColorContext() == null || context == null || node.getColorContext() == context;
	}

	/**
	 * The context of the given type that items of the model node are made in: the node's colour
	 * context, or the nearest of its parents' that is of the type; null when none is.
	 */
	public static <T> T lookup(ModelSource node, Class<T> type)
	{
		// Walks from the node up through its parents. A null context fails isInstance, so the walk
		// goes on past it.
		for (ModelSource n = node; n != null; n = n.getParent())
			if (type.isInstance(n.getColorContext()))
				return type.cast(n.getColorContext());
		return null;
	}

	// Application settings: values kept by their class (the launch of the project, LaunchInfo).
	private final java.util.Map<Class<?>, Object> values = new java.util.HashMap<Class<?>, Object>();

	/** The value kept for the class, or null. */
	public <T> T get(Class<T> type) {
		// The value is stored under its exact class, so a value put under a superclass is found
		// only by that superclass.
		return type.cast(values.get(type));
	}

	public <T> void put(Class<T> type, T value) {
		// One value per class: a later put replaces the earlier one.
		values.put(type, value);
	}

	// The sections (applySettings): a saved drag state of an item, its values by key, the pick
	// the drag came from and the frame it was made in.
	private final Attributes2 entries = new Attributes2();
	private Label label;
	private Frame2 frame;

	/** The value saved under the key, or null. */
	public Object get(String key) {
		return entries.get(key);
	}

	public void put(String key, Object value) {
		entries.put(key, value);
	}

	public int getInt(String key, int defaultValue) {
		return entries.getInt(key, defaultValue);
	}

	/** The pick the drag came from. */
	public Label getLabel() {
		return label;
	}

	public void setLabel(Label label) {
		this.label = label;
	}

	/** The frame the drag was made in. */
	public Frame2 getFrame() {
		return frame;
	}

	public void setFrame(Frame2 frame) {
		this.frame = frame;
	}

	/** The coordinate system the object belongs to (NamerRegistry's), or null. */
	public static FileNamer lookup(Object object) {
		return NamerRegistry.lookup(object);
	}

	// PathTool: the workspace's scan data (the points tools search in).
	private final java.util.List<Obstacle> scatterers = new java.util.ArrayList<>();

	/** The workspace's scan data (the list itself). */
	public static java.util.List<Obstacle> getScatterers() {
		// The live list, shared by every caller; changes made through it are seen by all.
		return getInstance().scatterers;
	}

	// DockableView: the item the program works on now (the target of its views), and whether it
	// has several projects open (it has one).
	private Item target;

	public static Settings2 current() {
		return instance;
	}

	public static boolean isMultiple() {
		// Always false; callers' several-project paths are never taken.
		return false;
	}

	/** The item the program works on; null when there is none. orLast is for a view that lost its own. */
	public Item getTarget(boolean orLast) {
		return target;
	}

	public void setTarget(Item target) {
		this.target = target;
	}
}
