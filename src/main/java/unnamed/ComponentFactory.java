package unnamed;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Builds editors for the program's settings items.
 */
public final class ComponentFactory {

	private ComponentFactory() {
	}

	/**
	 * An editor of the item's properties: one row a property, its name and its value; a value
	 * typed and confirmed with Enter is handed to the item, which may refuse it. Null for an
	 * object that is not an item.
	 */
	public static JComponent createEditor(Object object) {
		if (!(object instanceof Item4))
			return null;
		Item4 item = (Item4) object;
		JPanel panel = new JPanel(new MigLayout("", "[][grow,fill]", ""));
		// The keys are read once, so the rows stay fixed at what the item listed when the editor
		// was built.
		List<Action2> keys = item.listKeys().collect(Collectors.toList());
		for (Action2 key : keys) {
			Object value = item.getValue(key);
			// A null value shows as an empty field.
			JTextField field = new JTextField(value == null ? "" : String.valueOf(value));
			field.addActionListener(e -> {
				// The value is read again when Enter is pressed, and that is the value restored if
				// the new text is refused.
				Object old = item.getValue(key);
				Object typed = convert(field.getText(), old);
				// A failed conversion gives null, so the field goes back to the old value, the
				// same as when the item refuses.
				if (typed == null || !item.applyValue(key, typed, true)) {
					field.setText(old == null ? "" : String.valueOf(old));
				}
			});
			panel.add(new JLabel(key.toString()));
			panel.add(field, "wrap");
		}
		return panel;
	}

	/* The typed text as a value of the old value's type, or null if it is not one. */
	private static Object convert(String text, Object old) {
		try {
			if (old instanceof Integer)
				return Integer.valueOf(text.trim());
			if (old instanceof Double)
				return Double.valueOf(text.trim());
			if (old instanceof Float)
				return Float.valueOf(text.trim());
			// Boolean.valueOf never throws: any text but "true" (in any case) gives false.
			if (old instanceof Boolean)
				return Boolean.valueOf(text.trim());
			// Null and any other type take the raw text, untrimmed.
			return text;
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
