package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * A project to publish: its name, release notes, date, type and demo mode, the stage it has
 * reached, the files it puts out, and the folder it was last published to. Saved to its
 * project file (a properties file) when it has one.
 */
public class Project {

	private static final String NAME = "name";
	private static final String NOTES = "notes";
	private static final String DATE = "date";
	private static final String TYPE = "type";
	private static final String DEMO_MODE = "demoMode";
	private static final String STAGE = "stage";
	private static final String PUBLISH_PATH = "publishPath";
	private static final String OUTPUT = "output.";

	private final Path file;
	private String name = "";
	private String notes = "";
	private Date date = new Date();
	/**
	 * The default is the second ProjectType constant, so reordering that enum changes it.
	 */
	private ProjectType type = ProjectType.values()[1];
	private DemoMode demoMode = DemoMode.DISABLED;
	private PublishStage stage = PublishStage.DESIGN;
	private Path publishPath;
	private final List<Path> outputs = new ArrayList<>();
	/**
	 * A new or loaded project starts as not yet built.
	 */
	private boolean rebuild = true;
	private Projection projection = Projection.ORIG;

	/** A project kept in the file (read from it if it is there), or only in memory for null. */
	public Project(Path file) {
		this.file = file;
		// A path that is missing or is a folder keeps the defaults; save then writes the file.
		if (file != null && Files.isRegularFile(file)) {
			load();
		}
	}

	private void load() {
		Properties properties = new Properties();
		try (InputStream in = Files.newInputStream(file)) {
			properties.load(in);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return;
		}
		name = properties.getProperty(NAME, name);
		notes = properties.getProperty(NOTES, notes);
		// A date that isn't a number throws NumberFormatException, which load doesn't catch, so
		// the constructor fails.
		date = new Date(Long.parseLong(properties.getProperty(DATE, String.valueOf(date.getTime()))));
		// An unknown enum name makes valueOf throw IllegalArgumentException; the same holds for
		// the next two lines.
		type = ProjectType.valueOf(properties.getProperty(TYPE, type.name()));
		demoMode = DemoMode.valueOf(properties.getProperty(DEMO_MODE, demoMode.name()));
		stage = PublishStage.valueOf(properties.getProperty(STAGE, stage.name()));
		String published = properties.getProperty(PUBLISH_PATH);
		publishPath = published != null ? Paths.get(published) : null;
		outputs.clear();
		// Reads output.0 upward and stops at the first missing key: output.0, output.1 and
		// output.3 load two paths.
		for (int i = 0; properties.getProperty(OUTPUT + i) != null; i++) {
			outputs.add(Paths.get(properties.getProperty(OUTPUT + i)));
		}
	}

	/** Writes the project to its project file; a project without one keeps only what it holds. */
	public void save() {
		if (file == null)
			return;
		Properties properties = new Properties();
		// Properties rejects null values, so a null name or notes throws NullPointerException.
		properties.setProperty(NAME, name);
		properties.setProperty(NOTES, notes);
		// A null date is left out, and loading then keeps the current time.
		if (date != null)
			properties.setProperty(DATE, String.valueOf(date.getTime()));
		properties.setProperty(TYPE, type.name());
		properties.setProperty(DEMO_MODE, demoMode.name());
		properties.setProperty(STAGE, stage.name());
		if (publishPath != null)
			properties.setProperty(PUBLISH_PATH, publishPath.toString());
		// Numbered from 0 without gaps, the way load reads them back.
		for (int i = 0; i < outputs.size(); i++) {
			properties.setProperty(OUTPUT + i, outputs.get(i).toString());
		}
		// Replaces the whole file; keys not set here are lost.
		try (OutputStream out = Files.newOutputStream(file)) {
			properties.store(out, null);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** Starts an edit: what was built no longer matches the project. */
	public void beginEdit() {
		rebuild = true;
	}

	public boolean needsRebuild() {
		return rebuild;
	}

	/** The project's build now matches it. */
	public void markBuilt() {
		rebuild = false;
	}

	public Path getFile() {
		return file;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public ProjectType getType() {
		return type;
	}

	public void setType(ProjectType type) {
		this.type = type;
	}

	public DemoMode getDemoMode() {
		return demoMode;
	}

	public void setDemoMode(DemoMode demoMode) {
		this.demoMode = demoMode;
	}

	public PublishStage getStage() {
		return stage;
	}

	public void setStage(PublishStage stage) {
		this.stage = stage;
	}

	public Path getPublishPath() {
		return publishPath;
	}

	public void setPublishPath(Path publishPath) {
		this.publishPath = publishPath;
	}

	/** The files the project puts out; a build copies them into the output folder. */
	public List<Path> getOutputs() {
		// The project's own list; changes to it go into the next save.
		return outputs;
	}

	/** How the project's values are projected. */
	public Projection getProjection() {
		return projection;
	}

	/** Where the project lies: its project file (null for a project only in memory). */
	public java.nio.file.Path getLocation() {
		return file;
	}
}
