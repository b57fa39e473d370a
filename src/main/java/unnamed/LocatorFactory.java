package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.jogamp.vecmath.Point2i;
import org.jogamp.vecmath.Tuple2i;

/**
 * The scan and check engine of the {@link MainWindow}: it reads the data files of a folder and runs the data-file
 * checks ({@link Finding}s) on their headers and lines, and it resolves locators to the project's items.
 *
 * A data file is a text file (UTF-8) whose first line is the header: the column titles ({@link HeaderField}
 * names) separated by ';'. Each further line that is not blank is a record with its values in the same columns.
 * Each file gives a {@link HeaderCheck}; each record gives the line checks (station name, state, state value,
 * value, the three equipment checks, coordinates) and the {@link LocatorFoundCheck} of its locator. The
 * findings are kept in the {@link FindingSource}, keyed by the file's name and the line number.
 */
public class LocatorFactory {
	/** The column separator of the data files. */
	public static final String SEPARATOR = ";";

	private final AppContext3 project;
	private final ClassInfo context;
	private final LocatorContext locatorContext = new LocatorContext();
	private final FindingSource findingSource = new FindingSource();
	private final List<Path> sources = new ArrayList<>();
	private final List<Item> targets = new ArrayList<>();
	private final List<Finding> matches = new ArrayList<>();
	private ResultView resultView;
	private Path path;
	private ModelSource job;

	public LocatorFactory(AppContext3 project, ClassInfo context) {
		this.project = project;
		this.context = context;
		for (TemplateNode node : templates().getNodes()) {
			locatorContext.add(new Item(node.getName()));
		}
	}

	private Templates templates() {
		return context.getProjectSettings().getTemplates();
	}

	/**
	 * Takes an import entry for its kind: its name goes to the kind's list in the update map (kind to list of
	 * names). False when the project has a template of that kind and name already.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public boolean importEntry(ImportEntry entry, ClassInfo info, Map update) {
		Templates templates = info.getProjectSettings().getTemplates();
		if (templates.find(entry.getKind(), entry.getName()) != null) {
			return false;
		}
		List names = (List) update.get(entry.getKind());
		if (names == null) {
			names = new ArrayList<String>();
			update.put(entry.getKind(), names);
		}
		if (names.contains(entry.getName())) {
			return false;
		}
		names.add(entry.getName());
		return true;
	}

	/**
	 * Adds the names as templates of the kind to the project, and as items the data files' locators can name;
	 * the model's attributes count the templates added.
	 */
	@SuppressWarnings("rawtypes")
	public void applyTags(TagKind kind, ModelSource job, List names) {
		if (names == null) {
			return;
		}
		int added = 0;
		for (Object name : names) {
			if (templates().add(new TemplateNode(String.valueOf(name), kind))) {
				locatorContext.add(new Item(String.valueOf(name)));
				added++;
			}
		}
		if (job != null) {
			job.getAttributes().put(kind, added);
		}
	}

	/** The item that the locator names in the context, or null when there is none. */
	public static Item locate(String value, LocatorContext context) {
		if (value == null || context == null) {
			return null;
		}
		return context.get(value.trim());
	}

	/** The items that the data files' locators can name. */
	public LocatorContext getLocatorContext() {
		return locatorContext;
	}

	/**
	 * Reads the data files of the folder (with sub-folders, also theirs) and checks them; the share done goes to
	 * the progress consumer (0 to 1). Afterwards the result view holds the result.
	 */
	public void scanFolder(File folder, ModelSource job, boolean subFolders, Consumer<Float> progress) {
		// The folder and the model are kept before the scan starts, so the getters name this scan
		// even when every file fails.
		this.job = job;
		this.path = folder.toPath();
		// Every list is emptied first, so the results hold only this scan.
		findingSource.clear();
		sources.clear();
		targets.clear();
		matches.clear();
		// The null second argument is passed on as it is; with subFolders false only the folder's
		// own files are read.
		List<File> files = FileUtils2.listFiles(folder, null, subFolders);
		int done = 0;
		for (File file : files) {
			try {
				checkFile(file.toPath());
				// A file is listed as read only when its check ends without an exception. A
				// failing file is logged and the scan goes on, but the findings it added before
				// failing stay in the finding source.
				sources.add(file.toPath());
			} catch (IOException | RuntimeException e) {
				Log.logger.error(file + " " + Log.describe(e));
			}
			done++;
			if (progress != null) {
				// The share counts files, failed ones too: with 4 files the consumer gets 0.25,
				// 0.5, 0.75 and 1.
				progress.accept(done / (float) files.size());
			}
		}
		for (Finding finding : findingSource.getFindings()) {
			// Suppressed findings stay in the finding source but are left out of the matches.
			if (!finding.isSuppressed()) {
				matches.add(finding);
			}
		}
		// The view is made once and updated by each later scan.
		if (resultView == null) {
			resultView = new ResultView();
		}
		resultView.update(getSources(), getTargets(), getMatches());
	}

	private void checkFile(Path file) throws IOException {
		List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
		// An empty file gives no header check and no findings.
		if (lines.isEmpty()) {
			return;
		}
		String name = file.getFileName().toString();
		// The limit -1 keeps trailing empty fields, so the header "a;b;" gives three titles, the
		// last one empty.
		String[] headers = lines.get(0).trim().split(SEPARATOR, -1);
		for (int i = 0; i < headers.length; i++) {
			headers[i] = headers[i].trim();
		}
		findingSource.add(new HeaderCheck(name, 1, headers));
		// A title names a field only by its exact, case-sensitive name. When a title repeats, its
		// first column counts; unknown titles are ignored here but still reach the header check.
		Map<HeaderField, Integer> columns = new EnumMap<>(HeaderField.class);
		for (int i = 0; i < headers.length; i++) {
			for (HeaderField field : HeaderField.values()) {
				if (field.name().equals(headers[i]) && !columns.containsKey(field)) {
					columns.put(field, i);
				}
			}
		}
		for (int index = 1; index < lines.size(); index++) {
			String line = lines.get(index);
			if (line.trim().isEmpty()) {
				continue;
			}
			// Records are split with -1 as well, so empty trailing values keep their columns.
			checkLine(name, index + 1, line.split(SEPARATOR, -1), columns);
		}
	}

	private void checkLine(String name, int line, String[] values, Map<HeaderField, Integer> columns) {
		String equipment = value(values, columns, HeaderField.equipment);
		String second = value(values, columns, HeaderField.secondEquipment);
		String third = value(values, columns, HeaderField.thirdEquipment);
		findingSource.add(new StationNameCheck(name, line, value(values, columns, HeaderField.station)));
		findingSource.add(new MissingStateCheck(name, line, value(values, columns, HeaderField.state)));
		findingSource.add(new MissingStateValueCheck(name, line, value(values, columns, HeaderField.stateValue)));
		findingSource.add(new MissingValueCheck(name, line, value(values, columns, HeaderField.value)));
		findingSource.add(new EquipmentCheck(name, line, equipment, second, third));
		findingSource.add(new EquipmentDoneCheck(name, line, equipment, second, third));
		findingSource.add(new TwoEquipmentCheck(name, line, equipment, second, third));
		Tuple2i[] coordinates = new Tuple2i[4];
		HeaderField[] xy = { HeaderField.x1, HeaderField.y1, HeaderField.x2, HeaderField.y2, HeaderField.x3,
				HeaderField.y3, HeaderField.x4, HeaderField.y4 };
		// Corner i reads xy[2 * i] and xy[2 * i + 1], so i = 2 reads x3 and y3.
		for (int i = 0; i < 4; i++) {
			coordinates[i] = new Point2i(parse(value(values, columns, xy[2 * i])), parse(value(values, columns, xy[2 * i + 1])));
		}
		findingSource.add(new CoordinatesCheck(name, line, coordinates));
		String locator = value(values, columns, HeaderField.locator);
		LocatorFoundCheck found = new LocatorFoundCheck(name, line, locator, locatorContext);
		findingSource.add(found);
		Item item = locate(locator, locatorContext);
		// Each item is listed once, in the order it was first named.
		if (item != null && !targets.contains(item)) {
			targets.add(item);
		}
	}

	private static String value(String[] values, Map<HeaderField, Integer> columns, HeaderField field) {
		Integer column = columns.get(field);
		// A record shorter than its header gives null for the missing columns, as a title missing
		// from the header does.
		if (column == null || column >= values.length) {
			return null;
		}
		return values[column].trim();
	}

	/** The number in the text, or Integer.MIN_VALUE when it is none (the coordinate check reports that). */
	private static int parse(String text) {
		// The text "-2147483648" gives the same value as missing text.
		if (text == null) {
			return Integer.MIN_VALUE;
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return Integer.MIN_VALUE;
		}
	}

	/** The findings of the last scan. */
	public FindingSource getFindingSource() {
		return findingSource;
	}

	/** The data files read by the last scan. */
	public List<Path> getSources() {
		// The getters return copies, so callers cannot change the scan's lists.
		return new ArrayList<>(sources);
	}

	/** The items that the last scan's locators named. */
	public List<Item> getTargets() {
		return new ArrayList<>(targets);
	}

	/** The findings of the last scan that are reported (not suppressed). */
	public List<Finding> getMatches() {
		return new ArrayList<>(matches);
	}

	/** The result of the last scan; null before the first. */
	public ResultView getResultView() {
		return resultView;
	}

	/** The folder of the last scan, or null before the first. */
	public Path getPath() {
		return path;
	}

	/** The name of the folder of the last scan ("" before the first). */
	public String getName() {
		// A root path has no file name, which also gives "".
		return path == null || path.getFileName() == null ? "" : path.getFileName().toString();
	}

	/** The model the last scan was made for. */
	public ModelSource getJob() {
		return job;
	}

	public AppContext3 getProject() {
		return project;
	}

	/**
	 * The result of a scan as the window shows it: the files read, the items found, the findings reported.
	 */
	public static class ResultView {
		private List<Path> sources = new ArrayList<>();
		private List<Item> targets = new ArrayList<>();
		private List<Finding> matches = new ArrayList<>();

		public void update(List<Path> sources, List<Item> targets, List<Finding> matches) {
			// The view keeps its own lists, so clearing the factory's lists for a later scan
			// leaves it unchanged.
			this.sources = new ArrayList<>(sources);
			this.targets = new ArrayList<>(targets);
			this.matches = new ArrayList<>(matches);
		}

		public List<Path> getSources() {
			return sources;
		}

		public List<Item> getTargets() {
			return targets;
		}

		public List<Finding> getMatches() {
			return matches;
		}
	}
}
