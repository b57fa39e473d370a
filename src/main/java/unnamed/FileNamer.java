package unnamed;

import Geometry2.Transform;

/**
 * A named local coordinate system of the scene (a project's or a node's frame): its transform
 * takes local coordinates to world coordinates.
 */
public class FileNamer {
	private final String name;
	private final Transform transform;
	private ProjectSettings target;
	private final FileSetManager fileSets = new FileSetManager();

	public FileNamer(String name, Transform localToWorld) {
		this.name = name;
		// A null transform becomes the identity, so getTransform never returns null.
		this.transform = localToWorld == null ? identity() : localToWorld;
	}

	private static Transform identity() {
		Transform t = new Transform();
		t.setIdentity();
		return t;
	}

	public String getName() {
		return name;
	}

	/** The transform from local to world coordinates. */
	public Transform getTransform() {
		// Returns the stored object, not a copy. A caller that changes it moves this frame.
		return transform;
	}

	/** The project whose frame this is, or null. */
	public ProjectSettings getTarget() {
		return target;
	}

	/** The project's file sets. */
	public FileSetManager getFileSets() {
		return fileSets;
	}

	/** The transform from local to world coordinates, or with {@code inverse} from world to local. */
	public Transform getTransform(boolean inverse) {
		// Without inverse, the stored transform itself is returned.
		if (!inverse) {
			return transform;
		}
		// Inverts a copy, so the frame's own transform is never inverted in place.
		Transform t = new Transform(transform);
		t.invert();
		return t;
	}

	/** The point in this frame's coordinates: from world coordinates ({@code fromWorld}), else to them. */
	public Geometry2.Matrix toLocal(Geometry2.Matrix point, boolean fromWorld) {
		// Works on a copy, so the caller's point is left unchanged.
		Geometry2.Matrix p = new Geometry2.Matrix(point);
		// fromWorld picks the inverse (world to local); otherwise the stored transform (local to
		// world) is used.
		getTransform(fromWorld).transform(p);
		return p;
	}

	// Application settings: the project's default folder, relative to the base folder.

	/** The project's default folder: its name, relative to the base folder (null without a name). */
	public java.nio.file.Path getDefaultPath() {
		// Relative, so it only names a folder once it is resolved against the base folder.
		return getName() == null ? null : java.nio.file.Paths.get(getName());
	}

	// Exports (Exporter): the project's settings and the store of export metadata of this frame.

	/** Makes the metadata records of exports. */
	public static class MetadataStore {
		private final java.util.Map<String, ExportMetadata> records = new java.util.HashMap<>();

		/** The record of the export with the id, made on first use. */
		public ExportMetadata create(String id) {
			// The same id always gives the same record. Records are never removed from the store.
			return records.computeIfAbsent(id, k -> new ExportMetadata());
		}
	}

	private final MetadataStore metadata = new MetadataStore();
	private ProjectSettings settings;

	public MetadataStore getMetadata() {
		return metadata;
	}

	/** The settings of the frame's project, made on first use. */
	public ProjectSettings getSettings() {
		if (settings == null) {
			// Made lazily and then kept, so every later call returns the same settings object.
			settings = new ProjectSettings(0);
		}
		return settings;
	}

	// The sections: output coordinates (this frame's), and the owner the frame belongs to.

	/** The point in output coordinates: this frame's (with {@code fromWorld}), else the world's. */
	public Geometry2.Matrix toOutput(org.jogamp.vecmath.Point3f point, boolean fromWorld) {
		return toLocal(new Geometry2.Matrix(point), fromWorld);
	}

	/** The direction in output coordinates: turned into this frame (with {@code fromWorld}), else out of it. */
	public Geometry2.Vector3 toOutput(org.jogamp.vecmath.Vector3f vector, boolean fromWorld) {
		org.jogamp.vecmath.Vector3d v = new org.jogamp.vecmath.Vector3d(vector);
		getTransform(fromWorld).transform(v);
		return new Geometry2.Vector3(v);
	}

	/** The transform into output coordinates (with {@code fromWorld}) of the namer; the identity for none. */
	public static Transform toTransform(FileNamer namer, boolean fromWorld) {
		// Copied so that callers such as resolve can multiply into the result without changing the
		// frame's own transform.
		return namer == null ? identity() : new Transform(namer.getTransform(fromWorld));
	}

	/** The owner of a frame: the model it belongs to, by its index in the project. */
	public static class Owner {
		private final int index;

		public Owner(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	/**
	 * Every frame starts out owned by index 0 until setOwner is called.
	 */
	private Owner owner = new Owner(0);

	public Owner getOwner() {
		return owner;
	}

	public void setOwner(Owner owner) {
		this.owner = owner;
	}

	// Config: where the project's own settings file is: <directory>/<folder name>/.

	/** The folder the project folders are in: the user's home folder. */
	public java.nio.file.Path getDirectory() {
		return FileUtils2.defaultDirectory;
	}

	/** The project's folder name: its name ("" without one). */
	public String getFolderName() {
		// Gives "" without a name, whereas getDefaultPath gives null in that case.
		return getName() == null ? "" : getName();
	}

	// SweptSection's names: transformFor = toTransform, toDisplayPoint/toDisplayVector = toOutput.

	public static Transform transformFor(FileNamer namer, boolean fromWorld) {
		return toTransform(namer, fromWorld);
	}

	public Geometry2.Matrix toDisplayPoint(org.jogamp.vecmath.Point3f point, boolean fromWorld) {
		return toOutput(point, fromWorld);
	}

	public Geometry2.Vector3 toDisplayVector(org.jogamp.vecmath.Vector3f vector, boolean fromWorld) {
		return toOutput(vector, fromWorld);
	}

	/** The coordinate type positions in this frame are shown in: the current one. */
	public FileType getFormat() {
		FileType type = ActionRegistry.getInstance().getCurrentType();
		// Falls back to the registry's default type when no type is current.
		return type != null ? type : ActionRegistry.getInstance().getDefaultFileType();
	}

	/** The transform into the context's output coordinates (see ClassInfo.convertPoint); the identity without output. */
	public static Transform transformFor(ClassInfo context, boolean output) {
		// With output false, this is the plain identity and the context is not read.
		Transform t = identity();
		if (output) {
			// Clearing the matrix also clears any translation. The four entries set below map (x,
			// y, z) to (-x, z, y); for example, (1, 2, 3) becomes (-1, 3, 2).
			t.setZero();
			t.m00 = -1.0;
			t.m12 = 1.0;
			t.m21 = 1.0;
			t.m33 = 1.0;
		}
		return t;
	}

	// PathPlanner: the project's items and the listeners of their changes.
	private Limits limits;

	/** getSettings' other name. */
	public ProjectSettings getProjectSettings() {
		return getSettings();
	}

	public Limits getLimits() {
		if (limits == null) {
			// Made on first use and kept for the frame's life.
			limits = new Limits(null);
		}
		return limits;
	}

	// The timeline editors: points between the scene, this frame and the display.

	/** The frame's transform: from world to local coordinates with {@code worldToLocal}, else the other way. */
	public static Transform buildTransform(FileNamer namer, boolean worldToLocal) {
		// The namer must not be null. Unlike toTransform, there is no identity fallback here.
		return namer.getTransform(worldToLocal);
	}

	/** The world point (x, y, z) in this frame's coordinates ({@code fromWorld}), else the local point in world ones. */
	public Geometry2.Matrix fromWorld(float x, float y, float z, boolean fromWorld) {
		return toLocal(new Geometry2.Matrix(x, y, z), fromWorld);
	}

	/** A scene point as shown to the user: in this frame's coordinates when {@code local}, turned to display axes. */
	public Geometry2.Matrix toDisplay(double x, double y, double z, boolean local) {
		Geometry2.Matrix p = new Geometry2.Matrix(x, y, z);
		if (local) {
			// The point is taken into this frame before the display axes are applied. toScene
			// undoes the steps in the reverse order.
			p = toLocal(p, true);
		}
		return new Geometry2.Matrix(CoordinateConverter.toDisplay(p.x, p.y, p.z));
	}

	/** A point as shown to the user back in the scene: from display axes, and from this frame's coordinates when {@code local}. */
	public Geometry2.Matrix toScene(double x, double y, double z, boolean local) {
		// Display axes are undone first, and only then is the local point taken to world
		// coordinates.
		Geometry2.Matrix p = new Geometry2.Matrix(CoordinateConverter.fromDisplay(x, y, z));
		return local ? toLocal(p, false) : p;
	}

	/** A direction turned by the frame: from world to local with {@code worldToLocal}, else the other way. */
	public Geometry2.Vector3 convert(Geometry2.Vector3 vector, boolean worldToLocal) {
		org.jogamp.vecmath.Vector3d v = new org.jogamp.vecmath.Vector3d(vector.x, vector.y, vector.z);
		getTransform(worldToLocal).transform(v);
		return new Geometry2.Vector3(v);
	}

	// ScanImportDialog: points and transforms between the world and a coordinate system.

	/** The transform of the coordinate system (the project's for none; from the world with fromWorld), applied after base (if any). */
	public static Transform resolve(Transform base, FileNamer namer, boolean fromWorld) {
		// When the registry has no defaults either, toTransform gives the identity. The result is
		// always a copy, so mul below never changes a frame.
		Transform t = toTransform(namer != null ? namer : ActionRegistry.getDefaults(), fromWorld);
		if (base != null) {
			// Multiplies t by base on the right, so base acts on a point first and the frame's
			// transform acts second.
			t.mul(base);
		}
		return t;
	}

	/** The world point in the coordinate system's coordinates (the project's for none); the type is not used. */
	public static Geometry2.Matrix resolve(Geometry2.Matrix point, FileNamer namer, FileType type) {
		FileNamer n = namer != null ? namer : ActionRegistry.getDefaults();
		// With neither a namer nor defaults, the point comes back as an unchanged copy.
		return n == null ? new Geometry2.Matrix(point) : n.toLocal(point, true);
	}

	public static Geometry2.Matrix resolve(Geometry2.Matrix point, FileType type, FileNamer namer) {
		return resolve(point, namer, type);
	}

	/** The point in the scene's own coordinates (transformFor the context, not for output), as a new point. */
	public static AppContext2.Matrix transform(Geometry2.Matrix point, ClassInfo context) {
		Geometry2.Matrix p = new Geometry2.Matrix(point);
		// transformFor with output false is the identity, so this only copies the point into the
		// other matrix type.
		transformFor(context, false).transform(p);
		return new AppContext2.Matrix(p.x, p.y, p.z);
	}

	// SphereItem: points between the scene and the items of a context (the context turns none; see transformFor).

	/** The scene point in the context's item coordinates, as a new point. */
	public static Geometry2.Matrix toLocal(Geometry2.Matrix point, ClassInfo context) {
		Geometry2.Matrix p = new Geometry2.Matrix(point);
		// Identity transform: the result is a copy with the same coordinates.
		transformFor(context, false).transform(p);
		return p;
	}

	/** The item point of the context in scene coordinates, as a new point. */
	public static Geometry2.Matrix toWorld(org.jogamp.vecmath.Tuple3f point, ClassInfo context) {
		Geometry2.Matrix p = new Geometry2.Matrix(point);
		// Identity transform: only the type changes, from a float tuple to a new matrix.
		transformFor(context, false).transform(p);
		return p;
	}

	/** Whether the frame is moved or turned from the world (its transform is not the identity). */
	public boolean hasOffset() {
		Transform identity = identity();
		return !transform.equals(identity);
	}

	/** The frame's offset: its transform to the world, or with {@code inverse} from it. */
	public Transform getOffset(boolean inverse) {
		return getTransform(inverse);
	}

	// LocationDialog: the project's location label, its name and its folder's name.
	public String getPrefix() {
		return getName();
	}

	public String getSuffix() {
		// String.valueOf gives "null" when no directory is set.
		return String.valueOf(getDirectory());
	}
}
