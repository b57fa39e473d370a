package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The column chooser of a list's property panel: one check box per available column; the
 * names of the columns checked are the item's property of the key (a list of names).
 */
public class ListAssemblyItem extends BaseItem2 {
	private final List<Action2> columns;

	public ListAssemblyItem(Messages label, ListKind key, ItemModel item, List<Action2> columns, LayoutBuilder layout) {
		super(label, key, item, layout);
		this.columns = columns;
	}

	public List<Action2> getColumns() {
		return columns;
	}

	/** The names of the columns chosen now. */
	@SuppressWarnings("unchecked")
	public List<String> getChosen() {
		Object value = item.getProperty(key);
		// Always a fresh list, so the caller may change it. A property that isn't a List gives an
		// empty list.
		return value instanceof List ? new ArrayList<String>((List<String>) value) : new ArrayList<String>();
	}

	@Override
	public String getValueText() {
		return String.join(", ", getChosen());
	}

	@Override
	protected JComponent createValueComponent() {
		JPanel panel = new JPanel(layout != null ? layout.createLayout() : new net.miginfocom.swing.MigLayout("insets 0, wrap 1"));
		List<String> chosen = getChosen();
		for (Action2 column : columns) {
			// The column's name() is what gets stored; its label is only what the box shows.
			JCheckBox box = new JCheckBox(column.getLabel().toString(), chosen.contains(column.name()));
			box.addActionListener(e -> {
				List<String> now = getChosen();
				// Removing before adding moves a newly checked column to the end, so the stored
				// order is the order of checking, not the column order.
				now.remove(column.name());
				if (box.isSelected()) {
					now.add(column.name());
				}
				// A new list is stored each time, and the item's observers are told.
				item.applyValue(key, now, true);
			});
			panel.add(box);
		}
		return panel;
	}
}
