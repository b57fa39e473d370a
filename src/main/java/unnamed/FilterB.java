package unnamed;

import java.util.function.Function;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * The filter tree view of an editor (ToolPanel2): a tree of items ({@link ActionSet}s) of its scene, showing the
 * sets whose item the search box's filter lets through (with the sets above them). The filter's fields are read
 * from the item's text.
 */
public class FilterB extends JXTreeTable implements FilterListener {
	private static final long serialVersionUID = 1L;

	private Scene scene;
	/**
	 * Starts as an empty root, so a filter applied before setTree has something to walk.
	 */
	private ActionSet tree = new ActionSet(null);
	private final Model model = new Model();

	public FilterB() {
		setTreeTableModel(model);
		setRootVisible(false);
	}

	public FilterB(Scene scene) {
		this();
		this.scene = scene;
	}

	public Scene getScene() {
		return scene;
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}

	/** Shows the tree of items. */
	public void setTree(ActionSet tree) {
		// Kept unfiltered so clearing a filter can show it again. Filtering never changes it; it
		// works on copies.
		this.tree = tree;
		model.setRoot(tree);
	}

	public ActionSet getShownTree() {
		return (ActionSet) model.getRoot();
	}

	@Override
	public void filterApplied(FilterEvent event) {
		CompositeFilter filter = event.getFilter();
		if (filter == null) {
			model.setRoot(tree);
			return;
		}
		// Every field reads the item's text, as in FilterA.
		ActionSet kept = filtered(tree, item -> filter.matches(field -> String.valueOf(item)));
		// When nothing matches, an empty root is shown rather than null, since the model's methods
		// call into the root.
		model.setRoot(kept != null ? kept : new ActionSet(null));
		// Expanded so matches deep in the tree show at once.
		expandAll();
	}

	@Override
	public void filterCleared(FilterEvent event) {
		model.setRoot(tree);
	}

	private static ActionSet filtered(ActionSet set, Function<Object, Boolean> test) {
		// A new node per kept set, so the shown tree shares no child lists with tree.
		ActionSet copy = new ActionSet(set.getItem());
		for (ActionSet child : set.getChildren()) {
			ActionSet kept = filtered(child, test);
			if (kept != null) {
				copy.add(kept);
			}
		}
		// A set stays when a descendant stayed or its own item matched. A null item, as at the
		// root, stays only with kept children.
		if (copy.getChildren().isEmpty() && (set.getItem() == null || !test.apply(set.getItem()))) {
			return null;
		}
		return copy;
	}

	/** One column: the items' text. */
	private static class Model extends AbstractTreeTableModel {
		Model() {
			super(new ActionSet(null));
		}

		void setRoot(ActionSet set) {
			// Replacing the root and firing a new-root event makes the table rebuild all its rows.
			this.root = set;
			modelSupport.fireNewRoot();
		}

		@Override
		public int getColumnCount() {
			return 1;
		}

		@Override
		public Object getValueAt(Object node, int column) {
			return ((ActionSet) node).getItem();
		}

		@Override
		public Object getChild(Object parent, int index) {
			return ((ActionSet) parent).getChildren().get(index);
		}

		@Override
		public int getChildCount(Object parent) {
			return ((ActionSet) parent).getChildren().size();
		}

		@Override
		public int getIndexOfChild(Object parent, Object child) {
			return ((ActionSet) parent).getChildren().indexOf(child);
		}
	}
}
