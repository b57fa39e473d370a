package unnamed;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A row of a property panel that shows one property of an item: its label and its value
 * (the item's property of the key). Subclasses show the value as a button or a field.
 */
public class BaseItem2 implements UiItem {
	protected final Messages label;
	protected final Action2 key;
	protected final Item4 item;
	protected final ConfigLoader layout;

	public BaseItem2(Messages label, Action2 key, Item4 item, ConfigLoader layout) {
		this.label = label;
		this.key = key;
		this.item = item;
		this.layout = layout;
	}

	public Messages getLabel() {
		return label;
	}

	public Action2 getKey() {
		return key;
	}

	public Item4 getItem() {
		return item;
	}

	public ConfigLoader getLayout() {
		return layout;
	}

	/** The item's value of the key, as text ("" for none). */
	public String getValueText() {
		// A missing item or key shows as empty text instead of failing.
		Object value = item == null || key == null ? null : item.getProperty(key);
		return value == null ? "" : String.valueOf(value);
	}

	protected String getLabelText() {
		return label == null ? "" : label.toString();
	}

	/** The component that shows the value. */
	protected JComponent createValueComponent() {
		return new JLabel(getValueText());
	}

	@Override
	public JComponent createComponent() {
		// The configured layout is used only when it has constraints; otherwise the label takes
		// its own width and the value column grows to fill.
		JPanel panel = new JPanel(layout != null && !layout.getLayoutConstraints().isEmpty() ? layout.createLayout()
				: new MigLayout("insets 0", "[][grow,fill]", "[]"));
		panel.add(new JLabel(getLabelText()));
		panel.add(createValueComponent());
		return panel;
	}

	@Override
	public void appendText(List<String> output, int indent) {
		// Two spaces per level, then "label: value". Level 2 with label "Size" and value 3 gives "
		// Size: 3".
		output.add(indent(indent) + getLabelText() + ": " + getValueText());
	}

	static String indent(int level) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < level; i++) {
			sb.append("  ");
		}
		return sb.toString();
	}
}
