package unnamed;

/**
 * The user's configuration profile: its name, read from the program's stored preferences.
 * refresh reads it again, after another window may have changed it.
 */
public class AppConfig2 {
	private static final String PROFILE = "profile";

	private String name;

	public AppConfig2() {
		// Read at construction so getName has a value before anyone calls refresh.
		refresh();
	}

	public String getName() {
		return name;
	}

	// FilePickerDialog: the folder that the profile's catalogue (AppContext2) lists; its entries' paths are in it.
	private java.nio.file.Path directory = FileOps.EMPTY_PATH;

	/** The folder the catalogue lists; the empty path before it lists one. */
	public java.nio.file.Path getDirectory() {
		return directory;
	}

	void setDirectory(java.nio.file.Path directory) {
		this.directory = directory;
	}

	/** Reads the profile's values again from the stored preferences. */
	public void refresh() {
		// The name is "" when no profile has been stored.
		name = AppPaths.preferences.get(PROFILE, "");
	}

	// SequenceEditDialog: points shown in the project's coordinate system.

	/** A point of the project's frame (x, y, z) in world coordinates. */
	public Geometry2.Matrix toWorld(float x, float y, float z, boolean local) {
		// toWorld passes !local and fromWorld passes local to the same toLocal call, so for one
		// flag the two run in opposite directions.
		return ProfileRegistry.getDefault().toLocal(new Geometry2.Matrix(x, y, z), !local);
	}

	/** A world point in the project's frame. */
	public Geometry2.Matrix fromWorld(float x, float y, float z, boolean local) {
		return ProfileRegistry.getDefault().toLocal(new Geometry2.Matrix(x, y, z), local);
	}

	// PlacementDialog: scale factors given along the output axes (X east, Y north, Z up), along the scene's axes.

	/** The scale factors along the scene's axes (signs as the axes turn; the caller takes their sizes). */
	public static Geometry2.Vector3 apply(Geometry2.Vector3 scale, Environment environment, ColorContext context) {
		// Without a context the scale comes back as a new Vector3 with no axis conversion.
		return context == null ? new Geometry2.Vector3(scale) : context.convertVector(scale, true);
	}
}
