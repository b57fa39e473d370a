package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * A row of a property panel whose value is a text field (see {@link FieldSpec}): an editable
 * field sets the item's property of the key when Enter is typed; an optional toggle beside it
 * sets the item's property of a second key (the action, such as showing the name).
 */
public class TextItem extends BaseItem2 {
	private final ActionType action;
	private final FieldSpec spec;
	private final ButtonFactory buttons;

	public TextItem(Messages label, Action2 key, ActionType action, Item4 item, LayoutBuilder layout, FieldSpec spec, ButtonFactory buttons) {
		super(label, key, item, layout);
		this.action = action;
		this.spec = spec;
		this.buttons = buttons;
	}

	public TextItem(Messages label, Action2 key, Item4 item, FieldSpec spec, LayoutBuilder layout) {
		// No action and no buttons give a plain field with no toggle.
		this(label, key, null, item, layout, spec, null);
	}

	public FieldSpec getSpec() {
		return spec;
	}

	@Override
	protected JComponent createValueComponent() {
		JTextField field = new JTextField(getValueText(), spec.getColumns());
		ComponentState state = spec.getState();
		// ENABLED is the only editable state. Any other state except DISABLED leaves the field
		// enabled but read only, and only HIDDEN hides it.
		field.setEditable(state == ComponentState.ENABLED);
		field.setEnabled(state != ComponentState.DISABLED);
		field.setVisible(state != ComponentState.HIDDEN);
		if (spec.getHint() != null) {
			field.setToolTipText(spec.getHint().toString());
		}
		if (spec.isSelectOnFocus()) {
			field.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					field.selectAll();
				}
			});
		}
		// Without an item and a key the field is for display only, and nothing it shows is
		// applied.
		if (item != null && key != null) {
			// Only Enter fires this listener; text typed before the field loses focus is not
			// applied.
			field.addActionListener(e -> item.applyValue(key, field.getText(), true));
		}
		if (buttons == null) {
			return field;
		}
		// The first column grows and fills, so the field takes the spare width and the toggle
		// keeps its preferred size.
		JPanel panel = new JPanel(new MigLayout("insets 0", "[grow,fill][]", "[]"));
		panel.add(field);
		// The toggle is made even without an item, but it is wired only when there are both an
		// item and an action.
		AbstractButton toggle = buttons.createComponent(item);
		if (item != null && action != null) {
			// Only Boolean.TRUE selects the toggle; null or any other value starts it unselected.
			toggle.setSelected(Boolean.TRUE.equals(item.getProperty(action)));
			toggle.addActionListener(e -> item.applyValue(action, Boolean.valueOf(toggle.isSelected()), true));
		}
		panel.add(toggle);
		return panel;
	}
}
