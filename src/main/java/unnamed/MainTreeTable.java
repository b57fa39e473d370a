package unnamed;

import java.awt.Component;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * A tree table of the planning frame (CalendarFrame): shows a unit's entries ({@link MainUnit}) over a
 * {@link ColumnTreeModel}, with the column names, hidden columns and number format of its configuration,
 * follows the unit's changes, and is filtered by the search box above it (SearchPanel).
 *
 * The frame's other tables (EventTreeTable, ReportTreeTable, StatsTreeTable, JournalTreeTable,
 * TicketTreeTable, GridTreeTable, DataTreeTable and the extended one, ExtendedActions) are this one thing;
 * they extend it.
 */
public class MainTreeTable extends JXTreeTable implements FilterListener {
	private static final long serialVersionUID = 1L;

	private final MainUnit unit;
	private final ColumnTreeModel model;
	private final String[] columns;
	private final Attributes2 config;
	private final boolean simple;
	private final int decimals;
	private final Attributes2 types;
	private final Attributes2 repetitions;
	private final Attributes2 names;
	private final ArrayList hidden;
	private CompositeFilter filter;

	public MainTreeTable(MainUnit unit, ColumnTreeModel model, String[] columns, Attributes2 config, boolean simple,
			int decimals, Attributes2 types, Attributes2 names, ArrayList hidden, Attributes2 repetitions) {
		super(model);
		this.unit = unit;
		this.model = model;
		// A null column list becomes empty, so the column loops need no null checks.
		this.columns = columns == null ? new String[0] : columns;
		this.config = config;
		this.simple = simple;
		this.decimals = decimals;
		// Types and repetitions default to empty; names and hidden are kept as given and may be
		// null.
		this.types = types == null ? new Attributes2() : types;
		this.repetitions = repetitions == null ? new Attributes2() : repetitions;
		setRootVisible(false);
		setShowsRootHandles(!simple);
		this.names = names;
		this.hidden = hidden;
		setDefaultRenderer(Number.class, new NumberRenderer());
		// The Object renderer also formats Double and Float values in columns whose type is
		// Object.
		setDefaultRenderer(Object.class, new NumberRenderer());
		// This runs while the columns are still made from the model, before that is turned off.
		configureColumns();
		// the model's columns stay the same for a new root: the columns keep their names, renderers and hidden state
		setAutoCreateColumnsFromModel(false);
	}

	/** Gives the columns their ids and header names, and hides the hidden ones. */
	private void configureColumns() {
		if (columns == null) {
			return;
		}
		// Only as many columns as both the list and the column model have are set; the extra ones
		// in either keep what they had.
		for (int i = 0; i < columns.length && i < getColumnModel().getColumnCount(); i++) {
			TableColumn column = getColumnModel().getColumn(i);
			String id = ConfigParser.idOf(columns[i]);
			column.setIdentifier(id);
			if (names != null) {
				// Without a configured name, the id is shown.
				column.setHeaderValue(names.getString(id, id));
			}
		}
		if (hidden != null) {
			for (Object id : hidden) {
				// Hidden holds column ids; ids without a column are skipped.
				TableColumnExt column = getColumnExt(id);
				if (column != null) {
					column.setVisible(false);
				}
			}
		}
	}

	public MainUnit getUnit() {
		return unit;
	}

	public ColumnTreeModel getTreeModel() {
		return model;
	}

	public Attributes2 getConfig() {
		return config;
	}

	public boolean isSimple() {
		return simple;
	}

	public int getDecimals() {
		return decimals;
	}

	/** How often each column's value repeats (the table's configuration). */
	public Attributes2 getRepetitions() {
		return repetitions;
	}

	/** The index of the column that shows the entries' state (ItemState3 or ValidationState), or -1. */
	public int getStatusColumn() {
		for (int i = 0; i < columns.length; i++) {
			String type = types.getString(ConfigParser.idOf(columns[i]), "");
			// The first column whose type is one of the two state class names counts.
			if (type.equals(ItemState3.class.getSimpleName()) || type.equals(ValidationState.class.getSimpleName())) {
				return i;
			}
		}
		return -1;
	}

	/** The unit has new entries: shows them (through the filter in force). */
	public void unitChanged(MainUnit changed) {
		// With a filter, a filtered copy is shown and the unit's own entries stay unchanged.
		model.setRoot(filter == null ? changed.getActions() : filtered(changed.getActions()));
		if (!simple) {
			expandAll();
		}
	}

	@Override
	public void filterApplied(FilterEvent event) {
		filter = event.getFilter();
		// A table without a unit only keeps the filter.
		if (unit != null) {
			unitChanged(unit);
		}
	}

	@Override
	public void filterCleared(FilterEvent event) {
		filter = null;
		if (unit != null) {
			unitChanged(unit);
		}
	}

	/** The sets whose entry the filter lets through, with the sets above them. */
	private ActionSet filtered(ActionSet set) {
		ActionSet copy = new ActionSet(set.getItem());
		for (ActionSet child : set.getChildren()) {
			ActionSet kept = filtered(child);
			if (kept != null) {
				copy.add(kept);
			}
		}
		// A set is kept when a child was kept or its own item matches; a set with a null item,
		// such as the root, is always kept, even when empty.
		if (copy.getChildren().isEmpty() && set.getItem() != null && !matches(set.getItem())) {
			return null;
		}
		copy.finish();
		return copy;
	}

	private boolean matches(Object item) {
		// The filter asks for values by field id, each read from the column with that id or with
		// column -1 when there is none.
		return filter.matches(field -> {
			for (int i = 0; i < columns.length; i++) {
				if (ConfigParser.idOf(columns[i]).equals(field)) {
					return ColumnTreeModel.valueOf(item, field, i);
				}
			}
			return ColumnTreeModel.valueOf(item, field, -1);
		});
	}

	/** The entries of all the unit's sets, depth first. */
	public List<Object> getEntries() {
		List<Object> entries = new ArrayList<Object>();
		// Without a unit the model's root is walked, and that root may be a filtered copy.
		collect(unit == null ? (ActionSet) model.getRoot() : unit.getActions(), entries);
		return entries;
	}

	private static void collect(ActionSet set, List<Object> into) {
		if (set.getItem() != null) {
			into.add(set.getItem());
		}
		for (ActionSet child : set.getChildren()) {
			collect(child, into);
		}
	}

	/** Shows numbers with the table's number of decimals. */
	private class NumberRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			Object shown = value;
			if (value instanceof Double || value instanceof Float) {
				NumberFormat format = NumberFormat.getNumberInstance();
				// With the minimum equal to the maximum and 2 decimals, 1.5 shows as "1.50" in the
				// default locale; integer values pass through unchanged.
				format.setMinimumFractionDigits(decimals);
				format.setMaximumFractionDigits(decimals);
				shown = format.format(((Number) value).doubleValue());
			}
			return super.getTableCellRendererComponent(table, shown, isSelected, hasFocus, row, column);
		}
	}
}
