package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.apache.commons.io.FilenameUtils;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.loaders.objectfile.ObjectFile;
import org.jogamp.java3d.utils.geometry.GeometryInfo;

import Geometry2.Matrix;
import Geometry2.Transform;
import Geometry2.Vector3f;

/**
 * One model file to import into the project (FileImportDialog, run by ImportWorker): its options, the
 * transform its model is placed by, and after {@link #load()} the report of what was added. It is the
 * import document (Document3) that the importers read: the model source it goes into, its file and its
 * transform. A file of the program's own model stream (MSZ) is read into the model source as the stream's
 * reader reads it; an RVM file through ImportResolver; an OBJ file through Java3D's OBJ loader, its meshes
 * placed by the transform, mirrored at the file's x = 0 plane first when asked; a STEP file through the CAD
 * SDK (ModelExporter.exportModel). A file that gives no model is reported as an error.
 */
public class ImportDocument extends Document3 {

	/** The report of an import: its messages by kind, as text. */
	public static class Report {
		private final List<MessageKind> kinds = new ArrayList<>();
		/**
		 * The two lists are kept parallel, index for index, so every message keeps its kind and
		 * its insertion order.
		 */
		private final List<String> messages = new ArrayList<>();

		public void add(MessageKind kind, String message) {
			kinds.add(kind);
			messages.add(message);
		}

		public List<String> getMessages(MessageKind kind) {
			List<String> result = new ArrayList<>();
			for (int i = 0; i < messages.size(); i++) {
				if (kinds.get(i) == kind) {
					result.add(messages.get(i));
				}
			}
			return result;
		}

		public String getText() {
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < messages.size(); i++) {
				// Each line is the kind, a space and the message.
				text.append(kinds.get(i)).append(' ').append(messages.get(i)).append('\n');
			}
			return text.toString();
		}
	}

	private final Report report = new Report();
	private boolean useDefaultFileSet;
	private boolean overwrite;
	private boolean[] flags = new boolean[3];
	private boolean interactive;
	private boolean loadGeometry;
	private boolean addToImportedFiles;
	private boolean recordHistory;
	private boolean silent;
	private ProgressBarHandle progressBar;
	private boolean validate;
	private boolean mirror;
	private Boolean mirrorOverride;
	private boolean caseMismatch;
	private Consumer<ListItem> visitor;
	private int addedCount;
	private int updatedCount;

	public ImportDocument(AppHost host, File file) {
		super(host, file);
	}

	/** Same as {@link #getSourceFile()}. */
	public File getFile() {
		return getSourceFile();
	}

	/** The file's format, or null when it is none the program knows. */
	public DataSource getDataSource() {
		return (DataSource) FileGroupType.GROUP.resolve(new FileHandle(getSourceFile()));
	}

	public Report getReport() {
		return report;
	}

	public int getAddedCount() {
		return addedCount;
	}

	public int getUpdatedCount() {
		return updatedCount;
	}

	/**
	 * Reads the file's model into the model source: the model read is added (one of the same name already
	 * there is counted as updated instead, unless overwrite is off, when it is added beside it), and handed
	 * to the visitor, if one is set.
	 */
	public void load() {
		// A model source is made when none is set, so the readers always have a target.
		if (getPrinter() == null) {
			setModelSource(new ModelSource());
		}
		ModelSource target = getPrinter();
		// The names present before the read decide whether the model read counts as updated or
		// added.
		List<String> before = new ArrayList<>();
		for (ModelSource child : target.getChildren()) {
			before.add(child.getListItem().getName());
		}
		try {
			ListItem top = read(target);
			// A file for which no reader gives a model is reported as an error by its path, and
			// counts neither as added nor as updated.
			if (top == null) {
				report.add(MessageKind.ERROR, getSourceFile().getPath());
				return;
			}
			if (overwrite && before.contains(top.getName())) {
				updatedCount++;
			} else {
				addedCount++;
			}
			report.add(MessageKind.INFO, top.getName());
			if (visitor != null) {
				visitor.accept(top);
			}
			if (progressBar != null) {
				// The progress bar is set to full only on success; a failure leaves it where it
				// was.
				progressBar.setProgress(100);
			}
		} catch (IOException | RuntimeException e) {
			report.add(MessageKind.WARNING, Log.describe(e));
		}
	}

	/** The file's model read into the target by the reader of its format; null when it gives none. */
	private ListItem read(ModelSource target) throws IOException {
		DataSource format = getDataSource();
		if (format == ExportFormat.RVM) {
			return ImportResolver.process(this);
		}
		if (format == ExportFormat.OBJ) {
			return readMeshes(target);
		}
		if (format == ExportFormat.STEP) {
			return ModelExporter.exportModel(getSourceFile(), ExportFormat.STEP.name(), this);
		}
		// Any other format, null included, gives no model.
		if (format != ExportFormat.MSZ) {
			return null;
		}
		try (InputStream in = Files.newInputStream(getSourceFile().toPath())) {
			ModelReader reader = new ModelReader(in);
			// The stream's header comes before the scene and is read first.
			ModelSerializer.readHeader(reader, null);
			// The counters passed are new ones whose values are not used here.
			return ListItem.readScene(reader, ExportFormat.MSZ.name(), null, null, null, 0, null, target, false, false,
					false, loadGeometry, null, null, null, null, null, null, new AtomicInteger(), new AtomicInteger());
		}
	}

	/** An OBJ file's groups as mesh entities of one item, placed (and mirrored) and put under the target. */
	private ListItem readMeshes(ModelSource target) throws IOException {
		// A set mirrorOverride wins over mirror.
		boolean mirrored = mirrorOverride != null ? mirrorOverride : mirror;
		Transform flip = new Transform();
		flip.setIdentity();
		// Negating only x mirrors at the x = 0 plane.
		flip.m00 = -1;
		Transform placement = MatrixIO.combine(new Transform[] { getParser(), mirrored ? flip : null });
		ListItem item = new ListItem();
		// The item is named by the file's base name: "pump.obj" gives "pump".
		item.setName(FilenameUtils.getBaseName(getSourceFile().getName()));
		// The OBJ loader's named objects are the file's groups, keyed by name.
		Map<?, ?> groups = new ObjectFile().load(getSourceFile().getPath()).getNamedObjects();
		for (Map.Entry<?, ?> group : groups.entrySet()) {
			// Converting to indexed triangles is what lets the face loop below step through the
			// indices by three.
			GeometryInfo triangles = new GeometryInfo((GeometryArray) ((Shape3D) group.getValue()).getGeometry());
			triangles.convertToIndexedTriangles();
			Group2 mesh = new Group2(group.getKey().toString());
			mesh.points = Arrays.stream(triangles.getCoordinates()).map(Matrix::new).toArray(Matrix[]::new);
			mesh.normals = Arrays.stream(triangles.getNormals()).map(Vector3f::new).toArray(Vector3f[]::new);
			// Coordinate and normal indices run in step, one per triangle corner.
			int[] corners = triangles.getCoordinateIndices();
			int[] normals = triangles.getNormalIndices();
			GroupNode faces = new GroupNode("");
			for (int i = 0; i < corners.length; i += 3) {
				// a mirrored triangle turns its corners the other way, so that it faces out again
				FaceVertex face = new FaceVertex();
				// Mirrored, corners i+1 and i+2 swap: the order 0,1,2 becomes 0,2,1.
				for (int corner : mirrored ? new int[] { i, i + 2, i + 1 } : new int[] { i, i + 1, i + 2 }) {
					face.setCoordinateIndex(corners[corner]);
					face.setNormalIndex(normals[corner]);
				}
				faces.addVertex(face);
			}
			mesh.nodes.add(faces);
			// Every mesh of the file gets the same placement.
			mesh.setTransform(placement);
			Flags entity = mesh.toEntity(getOwner(), target.getColorContext(), true, true);
			item.addEntity(entity);
			entity.finish();
		}
		Defaults2.apply(item, getSourceFile(), ExportFormat.OBJ, isPageBreaks(), isCompact(), true, isAntialias(), isReady(),
				target, null, isLocked(), isModified(), null, true, null, null, getTheme());
		return item;
	}

	public void setUseDefaultFileSet(boolean useDefaultFileSet) {
		this.useDefaultFileSet = useDefaultFileSet;
	}

	public boolean isUseDefaultFileSet() {
		return useDefaultFileSet;
	}

	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	public void setFlags(boolean first, boolean second, boolean third) {
		this.flags = new boolean[] { first, second, third };
	}

	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	/** Whether the model's groups become lists of their own (the page breaks of the import). */
	public void setCreateGroups(boolean createGroups) {
		setPageBreaks(createGroups);
	}

	public void setLoadGeometry(boolean loadGeometry) {
		this.loadGeometry = loadGeometry;
	}

	public void setAddToImportedFiles(boolean addToImportedFiles) {
		this.addToImportedFiles = addToImportedFiles;
	}

	public void setRecordHistory(boolean recordHistory) {
		this.recordHistory = recordHistory;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setProgressBar(ProgressBarHandle progressBar) {
		this.progressBar = progressBar;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public void setMirror(boolean mirror) {
		this.mirror = mirror;
	}

	public void setMirrorOverride(Boolean mirrorOverride) {
		this.mirrorOverride = mirrorOverride;
	}

	public void setCaseMismatch(boolean caseMismatch) {
		this.caseMismatch = caseMismatch;
	}

	public boolean isCaseMismatch() {
		return caseMismatch;
	}

	/** What is done with the model read (FileImportDialog's candidate dialog of an RVM file). */
	public void setVisitor(Consumer<ListItem> visitor) {
		this.visitor = visitor;
	}
}
