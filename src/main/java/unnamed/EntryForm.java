package unnamed;

import Geometry2.Matrix4;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The fields of a position entry (ControlFactory.createEntryForm): x, y and z of a matrix
 * ({@code calendar}), the notes beside them, and a text field (a marker's text).
 * Forms can be chained: what is typed in one moves the other by the same amount.
 */
public class EntryForm {
	public final JTextField xField = new JTextField(8);
	public final JTextField yField = new JTextField(8);
	public final JTextField zField = new JTextField(8);
	public final JLabel xLabel = new JLabel();
	public final JLabel yLabel = new JLabel();
	public final JLabel zLabel = new JLabel();
	public final JTextField textField = new JTextField(20);
	/** The matrix whose position the form shows (may be null: the fields stay empty). */
	public Matrix4 calendar;
	private boolean required = false;

	public EntryForm(Matrix4 calendar) {
		this.calendar = calendar;
	}

	/** Shows the matrix's position in the fields. */
	public void refresh() {
		// With no matrix, the fields keep whatever they held.
		if (calendar == null) {
			return;
		}
		// The position is the matrix's translation column: m03, m13 and m23.
		xField.setText(ControlFactory.formatValue(calendar.m03));
		yField.setText(ControlFactory.formatValue(calendar.m13));
		zField.setText(ControlFactory.formatValue(calendar.m23));
	}

	/** Fills the form: the position, and an empty text. */
	public void build() {
		refresh();
		textField.setText("");
	}

	/** Whether the position can be typed in. */
	public void setEditable(boolean editable) {
		xField.setEditable(editable);
		yField.setEditable(editable);
		zField.setEditable(editable);
	}

	/** Whether the text can't be typed in. */
	public void setReadOnly(boolean readOnly) {
		textField.setEditable(!readOnly);
	}

	/** Whether the text must be given. */
	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean isRequired() {
		return required;
	}

	/** Whether the form can be taken: a required text is given. */
	public boolean isComplete() {
		// A text made only of spaces counts as not given.
		return !required || !textField.getText().trim().isEmpty();
	}

	/** What is typed in this form's position moves the other form's position by the same amount. */
	public void chainTo(EntryForm other) {
		JTextField[] mine = { xField, yField, zField };
		JTextField[] theirs = { other.xField, other.yField, other.zField };
		for (int i = 0; i < 3; i++) {
			final JTextField source = mine[i];
			final JTextField target = theirs[i];
			// Each field keeps its last number, so a change moves the target by the difference:
			// going from 2 to 5 adds 3 to the target.
			final double[] last = { parse(source.getText()) };
			source.getDocument().addDocumentListener(new DocumentChangeListener(() -> {
				double now = parse(source.getText());
				// Text that is empty or not a number only resets the baseline. The first number
				// typed after it moves nothing; only the next change does.
				if (Double.isNaN(now) || Double.isNaN(last[0])) {
					last[0] = now;
					return;
				}
				double shifted = parse(target.getText()) + (now - last[0]);
				last[0] = now;
				// A target holding no number is left alone.
				if (!Double.isNaN(shifted)) {
					// The target is written later on the event thread, outside this field's change
					// notification.
					javax.swing.SwingUtilities.invokeLater(() -> target.setText(ControlFactory.formatValue(shifted)));
				}
			}));
		}
	}

	private static double parse(String text) {
		try {
			// Text that is not a number gives NaN, which the chain treats as no value.
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException ex) {
			return Double.NaN;
		}
	}
}
