package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import model.Unit;
import net.miginfocom.swing.MigLayout;

/**
 * A titled group of values to edit, one row a value: its name and a field. A field whose text
 * is not a number in the value's range counts as an error and is shown in red; save writes the
 * fields into the values once none is in error.
 */
class ValueGroup extends JPanel {
	private static final long serialVersionUID = 1L;

	private final List<Unit> items;
	/**
	 * Kept in the order of the items, so both lists share an index.
	 */
	private final List<JTextField> fields = new ArrayList<>();
	private final Runnable changeListener;

	ValueGroup(List<Unit> items, String title, Runnable changeListener) {
		// Two columns: the name, then a field that takes the spare width. "wrap" ends each row.
		super(new MigLayout("", "[][grow,fill]", ""));
		this.items = items;
		this.changeListener = changeListener;
		setBorder(new TitledBorder(title));
		for (Unit unit : items) {
			JTextField field = new JTextField(String.valueOf(unit.getValue()), 8);
			field.getDocument().addDocumentListener(new DocumentChangeListener(this::changed));
			fields.add(field);
			add(new JLabel(unit.getName()));
			add(field, "wrap");
		}
	}

	private void changed() {
		// Called for its effect: it colours every field by its current state.
		getErrorCount();
		if (changeListener != null)
			changeListener.run();
	}

	/* The field's number if it is one in the unit's range, else null. */
	private static Double read(JTextField field, Unit unit) {
		try {
			// Surrounding spaces are allowed, so " 2.5 " reads as 2.5 when the unit accepts it.
			// Text that is not a number gives null.
			double value = Double.parseDouble(field.getText().trim());
			return unit.accepts(value) ? value : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The number of fields in error; those are shown in red. */
	int getErrorCount() {
		int errors = 0;
		for (int i = 0; i < items.size(); i++) {
			boolean ok = read(fields.get(i), items.get(i)) != null;
			// A valid field gets the look-and-feel's colour back, not a fixed one.
			fields.get(i).setForeground(ok ? UIManager.getColor("TextField.foreground") : Color.RED);
			if (!ok)
				errors++;
		}
		return errors;
	}

	/** Whether no field is in error (Component's isValid is about the layout). */
	boolean isValueValid() {
		return getErrorCount() == 0;
	}

	/** Writes the fields into the values; false (and nothing written) while a field is in error. */
	boolean save() {
		// Nothing is written unless all fields pass, so setValue below never receives null.
		if (!isValueValid())
			return false;
		for (int i = 0; i < items.size(); i++) {
			items.get(i).setValue(read(fields.get(i), items.get(i)));
		}
		return true;
	}
}
