package unnamed;

import java.util.ArrayList;

/**
 * A path document of the project: a named, numbered list of placed entries
 * ({@link PlacedItem}), each a position, an angle, a label and a duration.
 * Routes (StationEditor), scenes (SceneEditorFrame) and the effect paths of
 * clips are all such documents.
 *
 * Also named {@code Route} (StationEditor).
 */
public class Document4 {
	private static final String[] DEFAULTS = new String[0];

	private final AppContext4 owner;
	private int number;
	private String name;
	private final ArrayList<PlacedItem> entries = new ArrayList<PlacedItem>();
	private long totalDuration = 0L;

	public Document4(AppContext4 owner, int number, String name) {
		this.owner = owner;
		this.number = number;
		this.name = name;
	}

	/** The default labels of the documents' entries (the callers only fetch them). */
	public static String[] getDefaults() {
		return DEFAULTS;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<PlacedItem> getEntries() {
		return entries;
	}

	/** Same list as {@link #getEntries()}. */
	public ArrayList<PlacedItem> getItems() {
		return entries;
	}

	/** Same list as {@link #getEntries()}. */
	public ArrayList<PlacedItem> getBodies() {
		return entries;
	}

	public void addEntry(PlacedItem entry) {
		entries.add(entry);
		totalDuration += entry.getDuration();
	}

	/** Same as {@link #addEntry(PlacedItem)}. */
	public void addBody(PlacedItem entry) {
		addEntry(entry);
	}

	/** Brings the document up to date with its entries: renumbers them and sums their durations. */
	public void update() {
		totalDuration = 0L;
		for (int i = 0; i < entries.size(); i++) {
			PlacedItem entry = entries.get(i);
			entry.setIndex(i + 1);
			totalDuration += entry.getDuration();
		}
	}

	/** Same as {@link #update()}: the document is then ready to be stored by its owner. */
	public void save() {
		update();
	}

	@Override
	public String toString() {
		return name;
	}
}
