package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * A filtered list view of items: it shows the items whose text the search box's filter lets through
 * (the filter's fields are read from the item's text). Items ask what view asks for their menu
 * (KeyPlanItem.buildActions).
 */
public class FilterA extends JList<Object> implements FilterListener {
	private static final long serialVersionUID = 1L;

	/**
	 * The full list; shown holds only the items that passed the last filter.
	 */
	private final List<Object> items = new ArrayList<Object>();
	private final DefaultListModel<Object> shown = new DefaultListModel<Object>();

	public FilterA() {
		setModel(shown);
	}

	public void setItems(List<?> newItems) {
		items.clear();
		// The items are copied into the view's own list. Any filter in force is dropped until the
		// next filterApplied.
		items.addAll(newItems);
		show(null);
	}

	private void show(CompositeFilter filter) {
		shown.clear();
		for (Object item : items) {
			// Every field of the filter reads the same value: the item's String.valueOf text,
			// "null" for a null item.
			if (filter == null || filter.matches(field -> String.valueOf(item))) {
				shown.addElement(item);
			}
		}
	}

	@Override
	public void filterApplied(FilterEvent event) {
		show(event.getFilter());
	}

	@Override
	public void filterCleared(FilterEvent event) {
		show(null);
	}
}
