package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import Geometry2.Transform;

/**
 * One model file to import into the project (FileImportDialog, run by ImportWorker): its options, the
 * transform its model is placed by, and after {@link #load()} the report of what was added. A file of the
 * program's own model stream (MSZ) is read into the model source as the stream's reader reads it; for the
 * other formats the program has no reader, and the report says so.
 */
public class ImportDocument {

	/** The report of an import: its messages by kind, as text. */
	public static class Report {
		private final List<MessageKind> kinds = new ArrayList<>();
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
				text.append(kinds.get(i)).append(' ').append(messages.get(i)).append('\n');
			}
			return text.toString();
		}
	}

	private final AppHost host;
	private final File file;
	private final Report report = new Report();
	private boolean useDefaultFileSet;
	private boolean overwrite;
	private boolean[] flags = new boolean[3];
	private boolean interactive;
	private boolean createGroups;
	private boolean loadGeometry;
	private boolean addToImportedFiles;
	private boolean recordHistory;
	private ModelSource modelSource;
	private boolean silent;
	private ProgressBarHandle progressBar;
	private boolean validate;
	private boolean mirror;
	private Boolean mirrorOverride;
	private boolean caseMismatch;
	private Transform transform;
	private int addedCount;
	private int updatedCount;

	public ImportDocument(AppHost host, File file) {
		this.host = host;
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public AppHost getHost() {
		return host;
	}

	/** The file's format, or null when it is none the program knows. */
	public DataSource getDataSource() {
		return (DataSource) FileGroupType.GROUP.resolve(new FileHandle(file));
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
	 * Reads the file's model into the model source: each model node read is added (one of the same name
	 * already there is updated instead, unless overwrite is off, when it is added beside it).
	 */
	public void load() {
		if (getDataSource() != ExportFormat.MSZ) {
			report.add(MessageKind.ERROR, file.getPath());
			return;
		}
		ModelSource target = modelSource != null ? modelSource : new ModelSource();
		List<String> before = new ArrayList<>();
		for (ModelSource child : target.getChildren()) {
			before.add(child.getListItem().getName());
		}
		AtomicInteger loaded = new AtomicInteger();
		try (InputStream in = Files.newInputStream(file.toPath())) {
			ModelReader reader = new ModelReader(in);
			ModelSerializer.readHeader(reader, null);
			ListItem top = ListItem.readScene(reader, ExportFormat.MSZ.name(), null, null, null, 0, null, target, false, false,
					false, loadGeometry, null, null, null, null, null, null, loaded, new AtomicInteger());
			if (top != null) {
				if (overwrite && before.contains(top.getName())) {
					updatedCount++;
				} else {
					addedCount++;
				}
				report.add(MessageKind.INFO, top.getName());
			}
			if (progressBar != null) {
				progressBar.setProgress(100);
			}
		} catch (IOException | RuntimeException e) {
			report.add(MessageKind.WARNING, Log.describe(e));
		}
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

	public void setCreateGroups(boolean createGroups) {
		this.createGroups = createGroups;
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

	public void setModelSource(ModelSource modelSource) {
		this.modelSource = modelSource;
	}

	public ModelSource getModelSource() {
		return modelSource;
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

	public void setTransform(Transform transform) {
		this.transform = transform;
	}

	public Transform getTransform() {
		return transform;
	}
}
