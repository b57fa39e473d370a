package unnamed;

import Geometry2.Matrix;
import Geometry2.Transform;
import Geometry2.Vector3;

/**
 * The registry of what the program is working on now: the renderer of the 3D view and the
 * local frames of the scene's coordinate systems.
 */
public class ActionRegistry {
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
		if (namer == null) {
			return frame;
		}
		Transform t = namer.getTransform();
		frame.setOrigin(new Matrix(t.m03, t.m13, t.m23));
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
	private static final FileType defaultFileType = new FileType("World");
	private static final java.util.List<FileType> fileTypes = new java.util.ArrayList<FileType>();
	private FileType currentType = defaultFileType;

	public static ActionRegistry getInstance() {
		return instance;
	}

	/** Adds a coordinate type to those offered. */
	public static void registerFileType(FileType type) {
		fileTypes.add(type);
	}

	/** The coordinate types offered; with {@code withDefault}, the default (world) type first. */
	public static FileType[] getFileTypes(boolean withDefault) {
		java.util.List<FileType> types = new java.util.ArrayList<FileType>();
		if (withDefault) {
			types.add(defaultFileType);
		}
		types.addAll(fileTypes);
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

	// Part 7 (view settings): the locators of the current project.

	private static final LocatorContext locatorContext = new LocatorContext();

	public static LocatorContext getLocatorContext() {
		return locatorContext;
	}

	// The main window's side (MainWindow): the context of the items being worked on, and the views registered.
	private static final ClassInfo currentContext = new ClassInfo();
	private final java.util.List<Object> views = new java.util.ArrayList<Object>();

	/** The context the program works in now. */
	public static ClassInfo currentContext() {
		return currentContext;
	}

	/** Registers a view (the main window's template tree) as one of the program's views. */
	public void register(Object view) {
		if (view != null && !views.contains(view)) {
			views.add(view);
		}
	}

	public java.util.List<Object> getViews() {
		return new java.util.ArrayList<Object>(views);
	}
}
