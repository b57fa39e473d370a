package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A unit of the planning controller (AppContext4): one set of entries that a tab of the planning
 * frame shows as a tree table. The entries form an {@link ActionSet} tree; the tables that show
 * the unit are told when it gets new entries.
 *
 * The frame's units (EventUnit, ReportUnit, StatsUnit, JournalUnit, TicketUnit, GridUnit, DataUnit,
 * ExtendedUnit) are this one thing under their tab's name; they extend it.
 */
public class MainUnit {
	private final AppContext4 controller;
	private ActionSet actions = new ActionSet(null);
	private final List<MainTreeTable> tables = new ArrayList<MainTreeTable>();

	public MainUnit(AppContext4 controller) {
		this.controller = controller;
	}

	public AppContext4 getController() {
		return controller;
	}

	/** The unit's entries: the root set, whose item is the unit itself. */
	public ActionSet getActions() {
		return actions;
	}

	/** Replaces the unit's entries; the tables that show the unit show the new ones. */
	public void setActions(ActionSet actions) {
		this.actions = actions;
		// A copy is walked, so a table may add or remove itself while it is told.
		for (MainTreeTable table : new ArrayList<MainTreeTable>(tables)) {
			table.unitChanged(this);
		}
	}

	/** The unit's entries made of the items: each item one set under the root. */
	public void setItems(List<?> items) {
		ActionSet root = new ActionSet(null);
		for (Object item : items) {
			// An ActionSet item is taken as it is, and any other item is wrapped; the list must
			// not be null.
			root.add(item instanceof ActionSet ? (ActionSet) item : new ActionSet(item));
		}
		root.finish();
		setActions(root);
	}

	/** A table that shows the unit. */
	public void addTableListener(MainTreeTable table) {
		// A table that is added twice is still told only once.
		if (!tables.contains(table)) {
			tables.add(table);
		}
	}

	public void removeTableListener(MainTreeTable table) {
		tables.remove(table);
	}

	/** The same as addTableListener (the grid unit's tables show a project). */
	public void addProjectListener(MainTreeTable table) {
		addTableListener(table);
	}

	public List<MainTreeTable> getTables() {
		return tables;
	}
}
