package unnamed;

import java.nio.file.Path;

/**
 * A document shown on a canvas: its folder, its background image (if any) and its view
 * settings.
 */
public class Document2 {

	/** The document's background image. */
	public static class ImageInfo {
		private final String fileName;

		public ImageInfo(String fileName) {
			this.fileName = fileName;
		}

		/** The image's file name, in the document's folder. */
		public String getFileName() {
			return fileName;
		}
	}

	private final Path directory;
	private ImageInfo imageInfo;
	private final ViewSettings viewSettings = new ViewSettings();

	/** The items of the document (a key plan's children, KeyPlanItem). */
	private final java.util.List<BaseItem> children = new java.util.ArrayList<BaseItem>();

	public void addChild(BaseItem child) {
		children.add(child);
	}

	public java.util.List<BaseItem> getChildren() {
		// The live list, not a copy: changes to it change the document.
		return children;
	}

	/** Hands each child to the function, until it gives false. */
	public void forEachChild(java.util.function.Function<BaseItem, Boolean> action) {
		// A copy is iterated, so the function may add children safely. false stops early, and a
		// null result throws on unboxing.
		for (BaseItem child : new java.util.ArrayList<BaseItem>(children)) {
			if (!action.apply(child)) {
				return;
			}
		}
	}

	public Document2(Path directory) {
		this.directory = directory;
	}

	public Path getDirectory() {
		return directory;
	}

	public boolean hasImage() {
		// An ImageInfo with a null file name counts as no image.
		return imageInfo != null && imageInfo.getFileName() != null;
	}

	public ImageInfo getImageInfo() {
		return imageInfo;
	}

	public void setImageInfo(ImageInfo imageInfo) {
		this.imageInfo = imageInfo;
	}

	public ViewSettings getViewSettings() {
		return viewSettings;
	}

	// AnnotationDialog, PlacementDialog, DockableView: the document's name, which is its title.

	/** The document's name: the name of its folder, or "" without one. */
	public String getName() {
		// getFileName is null for a root such as "/", which also gives "".
		return directory == null || directory.getFileName() == null ? "" : directory.getFileName().toString();
	}

	public String getTitle() {
		return getName();
	}

	// RasterLayer: where the document's files are.

	/** The folder the document's relative file paths start from. */
	public Path getBaseDirectory() {
		return directory;
	}

	/**
	 * Where a layer's file is for the state it is in: a file imported into the document (RAW or
	 * PUBLISHED) is in the document's folder, a file not imported yet is where the user chose it;
	 * null for no file.
	 */
	public Path resolve(Path path, LayerState state) {
		if (path == null) {
			return null;
		}
		// A file not imported yet (INCOMPLETE) stays where the user chose it, as do absolute paths
		// and any path of a document without a folder. Otherwise "scan.tif" in /proj gives
		// /proj/scan.tif.
		if (state == LayerState.INCOMPLETE || path.isAbsolute() || directory == null) {
			return path;
		}
		return directory.resolve(path);
	}

	// ScanImportDialog: a scene's root folder and the name shown for it.

	/** The scene's root folder: the folder its scans are published under. */
	public Path getRoot() {
		return directory;
	}

	/** The name shown for the scene (with its folder when {@code full}). */
	public String getDisplayName(boolean full) {
		return full && directory != null ? directory.toString() : getName();
	}

	// PlacementDialog: the document's placement in 3D. A snapshot keeps a placement; apply places the
	// document by a transform on top of a snapshot, and with commit the result becomes the base of later
	// snapshots.
	private static final String PLACEMENT = "placement";
	/**
	 * placement is what is shown; committed is the base that snapshots take. Both start as the
	 * identity.
	 */
	private Geometry2.Transform placement = AngleConverter.identity();
	private Geometry2.Transform committed = AngleConverter.identity();
	private final Scene scene = new Scene();

	public Scene getScene() {
		return scene;
	}

	public Geometry2.Transform getPlacement() {
		return new Geometry2.Transform(placement);
	}

	public PropertyMap createSnapshot() {
		Attributes2 snapshot = new Attributes2();
		// The snapshot holds committed, not placement, so applies made without commit are not in
		// it.
		snapshot.put(PLACEMENT, new Geometry2.Transform(committed));
		return snapshot;
	}

	public void apply(Geometry2.Transform transform, PropertyMap snapshot, boolean refresh, boolean record, boolean notify, boolean commit) {
		Object base = snapshot == null ? null : snapshot.get(PLACEMENT);
		Geometry2.Transform result = new Geometry2.Transform(transform);
		// With a Transform in the snapshot, transform is combined with it; without one, transform
		// alone becomes the placement.
		if (base instanceof Geometry2.Transform) {
			result.mul((Geometry2.Transform) base);
		}
		placement = result;
		// The scene follows every apply, whether committed or not.
		scene.setMatrix(result.getMatrix());
		// Only a commit makes this result the base of later snapshots.
		if (commit) {
			committed = new Geometry2.Transform(result);
		}
	}
}
