package unnamed;

import java.util.Map;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * The tree model of a planning frame table (CalendarFrame): the nodes are the {@link ActionSet}s of a unit,
 * the columns the table's column ids. A node's value in a column is the entry's value under the column id
 * (entries that are attribute maps), or, in the first column, the entry itself.
 */
public class ColumnTreeModel extends AbstractTreeTableModel {
	private final String[] columns;

	public ColumnTreeModel(ActionSet actions, String[] columns) {
		super(actions);
		// A null column list becomes an empty one; getColumnCount still reports one column for it.
		this.columns = columns == null ? new String[0] : columns;
	}

	/** Shows another tree (a unit's new entries, or the part a filter lets through). */
	public void setRoot(ActionSet actions) {
		this.root = actions;
		// Without this event, tree tables listening to the model would keep showing the old tree.
		modelSupport.fireNewRoot();
	}

	public String[] getColumns() {
		return columns;
	}

	/** The id of a column: its spec up to a ':' (see ConfigParser). */
	public String getColumnId(int column) {
		return ConfigParser.idOf(columns[column]);
	}

	@Override
	public int getColumnCount() {
		// There is at least one column, so an empty column list still shows each entry itself in
		// column 0.
		return Math.max(1, columns.length);
	}

	@Override
	public String getColumnName(int column) {
		// The extra column of an empty list takes the superclass's default name.
		return column < columns.length ? getColumnId(column) : super.getColumnName(column);
	}

	@Override
	public Object getValueAt(Object node, int column) {
		Object item = node instanceof ActionSet ? ((ActionSet) node).getItem() : node;
		// Columns past the list get a null id, so they show only the entry itself, in column 0.
		return valueOf(item, column < columns.length ? getColumnId(column) : null, column);
	}

	/** The entry's value in the column (by id, or the entry itself in the first column). */
	static Object valueOf(Object item, String columnId, int column) {
		// Attributes2 is tested before Map. For an attribute map, column 0 also shows the value
		// under its id, not the entry.
		if (item instanceof Attributes2 && columnId != null) {
			return ((Attributes2) item).get(columnId);
		}
		if (item instanceof Map && columnId != null) {
			return ((Map<?, ?>) item).get(columnId);
		}
		return column == 0 ? item : null;
	}

	@Override
	public Object getChild(Object parent, int index) {
		// Only ActionSet parents have children; getChildCount gives 0 for any other node, so the
		// tree does not ask for them here.
		return ((ActionSet) parent).getChildren().get(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return parent instanceof ActionSet ? ((ActionSet) parent).getChildren().size() : 0;
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		// This returns -1 for a child that is not found or a parent that is not an ActionSet, as
		// TreeModel expects.
		return parent instanceof ActionSet ? ((ActionSet) parent).getChildren().indexOf(child) : -1;
	}

	@Override
	public boolean isLeaf(Object node) {
		return getChildCount(node) == 0;
	}
}
