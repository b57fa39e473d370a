package unnamed;

/**
 * The shared information needed to create entities and items of a model (the context the
 * model's items are made in); files hand it on to the objects they create.
 */
public class ClassInfo
{

	/**
	 * Guard of the key plan menus (KeyPlanItem.buildActions): the names selected for a link, of which there are
	 * none to hand; the empty list keeps the menu's normal path.
	 */
	public static String[] getSelection() {
		// A new empty array on each call.
		return new String[0];
	}

	private Scene scene;

	/** The model's 3D scene, made on first use. */
	public Scene getScene()
	{
		// Made on first call; later calls return the same scene.
		if (scene == null)
			scene = new Scene();
		return scene;
	}

	/**
	 * The scene point (x, y up, z) in output coordinates (X east, Y north, Z up), that is
	 * (-x, z, y), the order the corner lists are stored in; without {@code output} a copy
	 * in scene coordinates.
	 */
	public Geometry2.Matrix convertPoint(org.jogamp.vecmath.Tuple3f point, boolean output)
	{
		// Maps (x, y, z) to (-x, z, y); for example (1, 2, 3) becomes (-1, 3, 2). Without output
		// it gives a new copy.
		return output ? new Geometry2.Matrix(-point.x, point.z, point.y) : new Geometry2.Matrix(point);
	}

	/** The scene point (a MapSubject's location) in output (world) coordinates when {@code output}, as {@link #convertPoint}. */
	public Geometry2.Matrix toWorld(Geometry2.Matrix point, boolean output)
	{
		// The same mapping as convertPoint; for example (1, 2, 3) becomes (-1, 3, 2).
		return output ? new Geometry2.Matrix(-point.x, point.z, point.y) : new Geometry2.Matrix(point);
	}

	/** The scene direction in output coordinates, as {@link #convertPoint}. */
	public Geometry2.Vector3 convertVector(org.jogamp.vecmath.Tuple3f vector, boolean output)
	{
		// The same axis mapping applied to a direction.
		return output ? new Geometry2.Vector3(-vector.x, vector.z, vector.y) : new Geometry2.Vector3(vector);
	}

	// The main window's side (MainWindow): the context's project settings (its tag templates), its settings and
	// the column the view works on.
	private ProjectSettings projectSettings;
	private int column;

	public ProjectSettings getProjectSettings()
	{
		// Made on first call and kept after.
		if (projectSettings == null)
			projectSettings = new ProjectSettings(0);
		return projectSettings;
	}

	/** The program's settings. */
	public Settings2 getSettings()
	{
		return Settings2.getInstance();
	}

	/** The column the view works on (0, the first, until set). */
	public int getColumn()
	{
		return column;
	}

	public void setColumn(int column)
	{
		this.column = column;
	}

	// Publish dialog: the folder the class publishes to and its default folder.
	private java.nio.file.Path publishDirectory;
	private java.nio.file.Path defaultDirectory;

	/** The folder the project was last published to, or null. */
	public java.nio.file.Path getPublishDirectory()
	{
		return publishDirectory;
	}

	public void setPublishDirectory(java.nio.file.Path publishDirectory)
	{
		this.publishDirectory = publishDirectory;
	}

	/** The project's default folder, or null. */
	public java.nio.file.Path getDefaultDirectory()
	{
		return defaultDirectory;
	}

	public void setDefaultDirectory(java.nio.file.Path defaultDirectory)
	{
		this.defaultDirectory = defaultDirectory;
	}

	// Loading: the exporter that places the entities read by a loader into the scene.

	/** Places a loaded entity into the scene under a model node. */
	public interface EntityExporter
	{
		void export(Flags entity, ModelSource node, RenderOptions options, boolean dc, int size, java.io.File textureDir);
	}

	private EntityExporter exporter;

	/** The exporter of loaded entities, or null: loaders then add the entities to their nodes' items. */
	public EntityExporter getExporter()
	{
		return exporter;
	}

	public void setExporter(EntityExporter exporter)
	{
		this.exporter = exporter;
	}

	/** Puts entities into a model node's item. */
	public static class EntityProcessor
	{
		/**
		 * Puts the entity into the model node's item (at the end for a negative index); a mesh
		 * entity remembers the model and is shown or hidden as asked.
		 */
		public void process(Flags entity, ModelSource model, RenderOptions options, boolean enabled, int index, ListItem parent)
		{
			// Without a parent, the entity goes to the model's own item.
			ListItem item = parent != null ? parent : model.getListItem();
			java.util.List<Flags> entities = item.getEntities();
			// A negative index or one past the end appends; for example index 5 in a list of 3
			// goes to position 3.
			entities.add(index < 0 || index > entities.size() ? entities.size() : index, entity);
			// Only Defaults entities get the model and the enabled state.
			if (entity instanceof Defaults)
			{
				((Defaults)entity).setModel(model);
				((Defaults)entity).setEnabled(enabled);
			}
		}
	}

	private final EntityProcessor processor = new EntityProcessor();

	public EntityProcessor getProcessor()
	{
		return processor;
	}

	// Application settings: the class's path.
	private java.nio.file.Path path = java.nio.file.Paths.get("");

	/** The path of the class's files (the empty path until one is set). */
	public java.nio.file.Path getPath()
	{
		return path;
	}

	public void setPath(java.nio.file.Path path)
	{
		this.path = path;
	}

	// The sections (SweptSection's names of convertPoint/convertVector).

	public Geometry2.Matrix toDisplayPoint(org.jogamp.vecmath.Point3f point, boolean output)
	{
		// The same mapping as convertPoint.
		return convertPoint(point, output);
	}

	public Geometry2.Vector3 toDisplayVector(org.jogamp.vecmath.Vector3f vector, boolean output)
	{
		return convertVector(vector, output);
	}

	// PathImageExportTool: the scene's entry point and its folder as text.
	private EntryPoint entryPoint;

	public EntryPoint getEntryPoint()
	{
		return entryPoint;
	}

	public void setEntryPoint(EntryPoint entryPoint)
	{
		this.entryPoint = entryPoint;
	}

	/** The scene's folder (getPath) as text; null without one. */
	public String getDirectory()
	{
		// Null only after setPath(null).
		return getPath() == null ? null : getPath().toString();
	}

	// FileImporter: the model's structure (its tree of nodes), and points read in output coordinates.
	private ModelSource structure;

	/** The tree of the model's nodes; its root item holds the imported records. */
	public ModelSource getStructure()
	{
		if (structure == null)
		{
			// The new root item is linked back to its model source, so the two refer to each
			// other.
			structure = new ModelSource();
			structure.getListItem().setModelSource(structure);
		}
		return structure;
	}

	/**
	 * A point given in output coordinates (X east, Y north, Z up) as a scene point, the inverse of
	 * {@link #convertPoint}, when {@code output}; else the point as it is.
	 */
	public Geometry2.Matrix toMatrix(double x, double y, double z, boolean output)
	{
		// The inverse of convertPoint: (-1, 3, 2) gives back (1, 2, 3).
		return output ? new Geometry2.Matrix(-x, z, y) : new Geometry2.Matrix(x, y, z);
	}

	// LocationDialog: a value of a descriptor file of the type (LaunchInfo's: a properties file).

	/** The value under the key in the descriptor file, or null when the file is none of the type's or lacks the key. */
	public static Object find(java.nio.file.Path file, Class<?> type, String key)
	{
		// Only LaunchInfo is read; another type, a null path, or a path that is missing or a
		// folder gives null.
		if (type != LaunchInfo.class || file == null || !java.nio.file.Files.isRegularFile(file))
			return null;
		LaunchInfo launch = LaunchInfo.load(file, true);
		return launch.getAttributes().get(key);
	}
}
