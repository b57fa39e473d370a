package unnamed;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * A row of a property panel whose value is a button made by a {@link ButtonFactory}: a toggle or
 * check box sets the item's property of the key to its state; a plain button runs its action.
 */
public class ButtonItem extends BaseItem2 {
	private final ButtonFactory factory;

	public ButtonItem(Messages label, Action2 key, Item4 item, ButtonFactory factory, ConfigLoader layout) {
		super(label, key, item, layout);
		this.factory = factory;
	}

	public ButtonFactory getFactory() {
		return factory;
	}

	@Override
	protected JComponent createValueComponent() {
		AbstractButton button = factory.createComponent(item);
		// A JButton only runs its own action and gets no binding; toggles bind only when both the
		// item and the key are set.
		if (!(button instanceof javax.swing.JButton) && item != null && key != null) {
			// Any property value but Boolean.TRUE, null included, starts the button unselected.
			button.setSelected(Boolean.TRUE.equals(item.getProperty(key)));
			// Each click writes the new selection back to the item under the key, as a Boolean.
			button.addActionListener(e -> item.applyValue(key, Boolean.valueOf(button.isSelected()), true));
		}
		return button;
	}
}
