package unnamed;

import Geometry2.Matrix;
import Geometry2.Transform;
import Geometry2.Vector3;

/**
 * The registry of what the program is working on now: the renderer of the 3D view and the
 * local frames of the scene's coordinate systems.
 */
public class ActionRegistry {
	/**
	 * Static, so there is one renderer for the whole program.
	 */
	private static BackupSource source;

	/** The renderer of the 3D view, or null while no view is open. */
	public static BackupSource getSource() {
		return source;
	}

	/** Called by the 3D view when its renderer starts or stops. */
	public static void setSource(BackupSource renderer) {
		source = renderer;
	}

	/**
	 * The local frame of a coordinate system: its origin and axes in world coordinates;
	 * the world frame for none.
	 */
	public static Frame2 getFrame(FileNamer namer) {
		Frame2 frame = new Frame2();
		// With no coordinate system, the new frame is returned unchanged as the world frame.
		if (namer == null) {
			return frame;
		}
		Transform t = namer.getTransform();
		// The translation column (m03, m13, m23) becomes the origin.
		frame.setOrigin(new Matrix(t.m03, t.m13, t.m23));
		// Columns 0, 1 and 2 become the X, Y and Z axes.
		frame.setAxes(new Vector3(t.m00, t.m10, t.m20), new Vector3(t.m01, t.m11, t.m21), false, false);
		return frame;
	}

	private static Flags activeItem;

	/** The item the editor works on now (selected or being created), or null. */
	public static Flags getActiveItem() {
		return activeItem;
	}

	public static void setActiveItem(Flags item) {
		activeItem = item;
	}

	private static final ActionRegistry instance = new ActionRegistry();
	/**
	 * The default type is kept out of fileTypes; only getFileTypes(true) adds it to the list.
	 */
	private static final FileType defaultFileType = new FileType("World");
	/**
	 * Static and unsynchronized. The types are offered in the order they were registered.
	 */
	private static final java.util.List<FileType> fileTypes = new java.util.ArrayList<FileType>();
	/**
	 * Never null: setCurrentType maps null to the default, and update only resets to the default.
	 */
	private FileType currentType = defaultFileType;

	public static ActionRegistry getInstance() {
		return instance;
	}

	private Object sensor;

	/** Runs the item's checks (the folder's Run entry of the object menu) and has its views draw it again. */
	public void run(Body item) {
		// Checks run first, so the views draw the item as its checks left it.
		item.validate();
		item.updateDisplay();
	}

	/** What a scene runs on (ToolPanel2's run button): the active object. */
	public Transformable getTarget() {
		return getActiveObject();
	}

	/** The orientation sensor attached to the program (the planning frame's clock then drives its calibration); none by default. */
	public Object getSensor() {
		return sensor;
	}

	public void setSensor(Object sensor) {
		this.sensor = sensor;
	}

	/** Adds a coordinate type to those offered. */
	public static void registerFileType(FileType type) {
		// Duplicates are not checked, so a type registered twice is listed twice.
		fileTypes.add(type);
	}

	/** The coordinate types offered; with {@code withDefault}, the default (world) type first. */
	public static FileType[] getFileTypes(boolean withDefault) {
		java.util.List<FileType> types = new java.util.ArrayList<FileType>();
		if (withDefault) {
			types.add(defaultFileType);
		}
		types.addAll(fileTypes);
		// A new array on each call; changing it leaves the registry as it was.
		return types.toArray(new FileType[0]);
	}

	public FileType getDefaultFileType() {
		return defaultFileType;
	}

	/** The coordinate type positions are shown in now. */
	public FileType getCurrentType() {
		return currentType;
	}

	public void setCurrentType(FileType type) {
		currentType = type == null ? defaultFileType : type;
	}

	/** Brings the current coordinate type up to date: back to the default when it is no longer offered. */
	public static void update() {
		// The default type is never treated as stale, even though it is not in fileTypes.
		if (instance.currentType != defaultFileType && !fileTypes.contains(instance.currentType)) {
			instance.currentType = defaultFileType;
		}
	}

	private static Transformable activeObject;
	private static Command lastAction;

	/** The object the manipulator and the step-transform widget work on, or null. */
	public static Transformable getActiveObject() {
		return activeObject;
	}

	public static void setActiveObject(Transformable object) {
		activeObject = object;
	}

	/** The last command a window carried out, or null. */
	public static Command getLastAction() {
		return lastAction;
	}

	public static void setLastAction(Command command) {
		lastAction = command;
	}

	// View settings: the locators of the current project.

	private static final LocatorContext locatorContext = new LocatorContext();

	public static LocatorContext getLocatorContext() {
		return locatorContext;
	}

	// The main window's side (MainWindow): the context of the items being worked on, and the views registered.
	private static final ClassInfo currentContext = new ClassInfo();
	/**
	 * Per instance, unlike the static state around it; reach it through getInstance.
	 */
	private final java.util.List<Object> views = new java.util.ArrayList<Object>();

	/** The context the program works in now. */
	public static ClassInfo currentContext() {
		return currentContext;
	}

	/** Registers a view (the main window's template tree) as one of the program's views. */
	public void register(Object view) {
		// Null views and views already registered are ignored.
		if (view != null && !views.contains(view)) {
			views.add(view);
		}
	}

	public java.util.List<Object> getViews() {
		// Returns a copy, so callers can't change the registered views.
		return new java.util.ArrayList<Object>(views);
	}

	// Application settings: the current project class.

	private static ClassInfo current = new ClassInfo();

	/** The current project class. */
	public static ClassInfo getCurrent() {
		return current;
	}

	/**
	 * Null is accepted; getCurrent then returns null.
	 */
	public static void setCurrent(ClassInfo classInfo) {
		current = classInfo;
	}

	/** The size in pixels of the ring that marks the handle under the pointer. */
	public double getHighlightSize() {
		return 12.0;
	}

	// The timeline editors: the coordinate system they show points in.

	/** Same as {@link #getInstance()}. */
	public static ActionRegistry getRegistry() {
		return getInstance();
	}

	/** The project's coordinate system (ProfileRegistry's default). */
	public FileNamer getFileNamer() {
		return ProfileRegistry.getDefault();
	}

	/** Same as {@link #getFileNamer()}. */
	public FileNamer getNamer() {
		return getFileNamer();
	}

	/** The model context in use (getCurrent's other name, FileImporter). */
	public static ClassInfo getActive() {
		return getCurrent();
	}

	// ScanImportDialog: where scans go without a scene, and the default coordinates.

	/** The project's root folder (the default path of the project's coordinate system; the user's folder without one). */
	public java.nio.file.Path getDefaultRoot() {
		FileNamer namer = getDefaults();
		java.nio.file.Path p = namer == null ? null : namer.getDefaultPath();
		// Path.resolve keeps a relative path under the default folder, while an absolute path
		// replaces it.
		return p != null ? FileUtils2.defaultDirectory.resolve(p) : FileUtils2.defaultDirectory;
	}

	/** The project's coordinate system. */
	public static FileNamer getDefaults() {
		return Settings2.getInstance().getFileNamer();
	}

	/** The project's selected item, or null. */
	public static ListItem getSelected() {
		FileNamer namer = getDefaults();
		// Null when the project has no coordinate system.
		return namer == null ? null : namer.getSettings().getSelected(false);
	}

	/** The settings points are shown with: the current coordinate type. */
	public FileType getDisplaySettings() {
		return getCurrentType() != null ? getCurrentType() : getDefaultFileType();
	}

	/** The project being worked on: its frame (the same as getDefaults). */
	public static FileNamer getCurrentProject() {
		return getDefaults();
	}
}
