package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * The tree-table model of an {@link ActionSet} tree: a row per set, the columns given by their ids. The column
 * "name" shows the set's entry (a template's name, a kind), "kind" the kind of a template. A filter hides the
 * template rows it refuses (their group rows stay).
 */
public class ActionTreeModel extends AbstractTreeTableModel {
	private final String[] columns;
	private Predicate<Object> filter;

	public ActionTreeModel(ActionSet root, String[] columns) {
		super(root);
		// Copied, so later changes to the caller's array don't reach the model. A null array gives
		// no columns.
		this.columns = columns == null ? new String[0] : columns.clone();
	}

	/** Sets the filter of the template rows (null: all shown) and tells the views. */
	public void setFilter(Predicate<Object> filter) {
		this.filter = filter;
		// Fired from the root, because the filter can hide or show rows at any depth.
		modelSupport.fireTreeStructureChanged(new TreePath(getRoot()));
	}

	public Predicate<Object> getFilter() {
		return filter;
	}

	/**
	 * Rebuilt on every call, so a filter change applies at once. The cost grows with the number of
	 * children.
	 */
	private List<ActionSet> children(Object parent) {
		List<ActionSet> result = new ArrayList<>();
		for (ActionSet child : ((ActionSet) parent).getChildren()) {
			boolean template = child.getItem() instanceof TemplateNode;
			// Rows that are not templates always pass, so a group stays even when all its
			// templates are hidden.
			if (!template || filter == null || filter.test(child.getItem())) {
				result.add(child);
			}
		}
		return result;
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	/** The value of a column of an entry. */
	public static Object valueOf(Object item, String column) {
		// Every column other than "kind" shows the name.
		if ("kind".equals(column)) {
			return item instanceof TemplateNode ? ((TemplateNode) item).getKind() : null;
		}
		return item instanceof TemplateNode ? ((TemplateNode) item).getName() : String.valueOf(item);
	}

	@Override
	public Object getValueAt(Object node, int column) {
		return valueOf(((ActionSet) node).getItem(), columns[column]);
	}

	@Override
	public Object getChild(Object parent, int index) {
		// Indexes count only the visible children, the same as getChildCount.
		return children(parent).get(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return children(parent).size();
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return children(parent).indexOf(child);
	}

	@Override
	public boolean isLeaf(Object node) {
		// Only templates are leaves; a group without children still shows as a branch.
		return ((ActionSet) node).getItem() instanceof TemplateNode;
	}
}
