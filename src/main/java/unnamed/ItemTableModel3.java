package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * The table of the project's items that ItemSelectionDialog offers for export: one row per
 * item of the session, with the columns of ColumnIds2; only the check box of the last column
 * can be changed. refresh reads the session's items again.
 */
public class ItemTableModel3 extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	/** A row: the item and whether it is checked. */
	public static class ItemRow {
		private final ListItem item;
		private boolean selected;

		ItemRow(ListItem item) {
			this.item = item;
		}

		public ListItem getItem() {
			return item;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}

	private final AppContext3 session;
	private final List<ItemRow> rows = new ArrayList<>();
	public JTable table;

	public ItemTableModel3(AppContext3 session) {
		this.session = session;
	}

	/** Reads the session's items and makes the table that shows them. */
	public JTable buildTable() {
		// Loads before the JTable exists, so the table's first row count already sees the
		// session's items.
		load();
		table = new JTable(this);
		return table;
	}

	public ItemTableModel3 getModel() {
		return this;
	}

	public ItemRow getRow(int index) {
		return rows.get(index);
	}

	public ListItem getItem(int index) {
		return rows.get(index).getItem();
	}

	/** Hides a column of the table: it keeps its place, with no width. */
	public void hideColumn(int index) {
		// Needs buildTable first, because table is null until then. The index counts view columns.
		TableColumn column = table.getColumnModel().getColumn(index);
		// Minimum first: the preferred width is held between minimum and maximum, so 0 takes only
		// after both.
		column.setMinWidth(0);
		column.setMaxWidth(0);
		column.setPreferredWidth(0);
	}

	/** Reads the session's items again; the checked ones stay checked. */
	public void refresh() {
		load();
		// One whole-table event, since rows may have been added, removed or reordered.
		fireTableDataChanged();
	}

	private void load() {
		// Checks carry over by item (equals), not by row index. An item gone from the session
		// loses its check, and a new one starts unchecked.
		List<ListItem> checked = new ArrayList<>();
		for (ItemRow row : rows) {
			if (row.isSelected()) {
				checked.add(row.getItem());
			}
		}
		rows.clear();
		for (ListItem item : session.getItems()) {
			ItemRow row = new ItemRow(item);
			row.setSelected(checked.contains(item));
			rows.add(row);
		}
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return ColumnIds2.values().length;
	}

	@Override
	public String getColumnName(int column) {
		// The constant's name is the header's message key.
		return Messages.get(ColumnIds2.values()[column].name());
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return ColumnIds2.values()[column].getType();
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == ColumnIds2.selectedColumn.index();
	}

	@Override
	public Object getValueAt(int rowIndex, int column) {
		ItemRow row = rows.get(rowIndex);
		ListItem item = row.getItem();
		switch (ColumnIds2.values()[column]) {
		case keyColumn:
			return item.id();
		case idColumn:
			return item.id();
		case nameColumn:
			return item.getName();
		case partageColumn:
			return item.isShareable();
		case projectNameColumn:
			// No category gives an empty cell rather than an exception.
			return item.getCategory() == null ? null : item.getCategory().getName();
		case originUserColumn:
			// the program's items keep no author
			return null;
		case originDateColumn:
			return item.getCreated();
		case etatColumn:
			return item.isPending();
		case selectedColumn:
			return row.isSelected();
		default:
			return null;
		}
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int column) {
		if (column == ColumnIds2.selectedColumn.index()) {
			// Any value but Boolean.TRUE, null included, unchecks the row. Edits to other columns
			// are dropped.
			rows.get(rowIndex).setSelected(Boolean.TRUE.equals(value));
			fireTableCellUpdated(rowIndex, column);
		}
	}
}
