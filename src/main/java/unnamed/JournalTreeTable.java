package unnamed;

import java.util.ArrayList;

/**
 * The planning frame's journal table: a {@link MainTreeTable} over the journal unit.
 */
public class JournalTreeTable extends MainTreeTable {
	private static final long serialVersionUID = 1L;

	public JournalTreeTable(MainUnit unit, ColumnTreeModel model, String[] columns, Attributes2 config, boolean simple,
			int decimals, Attributes2 types, Attributes2 names, ArrayList hidden, Attributes2 repetitions) {
		super(unit, model, columns, config, simple, decimals, types, names, hidden, repetitions);
	}

	// The clip menu's journal entry.

	/** Adds the clip to the journal: the unit's entries get it, and the table shows it. */
	public void addEntry(CalendarFrame frame, Clip clip) {
		java.util.List<Object> entries = getEntries();
		// Nothing changes without a unit, or when the clip is already listed, so adding a clip
		// twice leaves one entry.
		if (getUnit() != null && !entries.contains(clip)) {
			entries.add(clip);
			// The unit gets the whole list back, not just the new clip.
			getUnit().setItems(entries);
		}
	}
}
