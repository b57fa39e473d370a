package unnamed;

import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import Geometry2.Matrix;
import Geometry2.Tuple;

/**
 * A value editor: a row of fields showing a value of a {@link CoordinateType}
 * (one text field for a text, three fields x, y, z for a 3D position), with
 * the label in front when it is labelled. Its {@link ComponentState} makes it
 * editable (ENABLED), shown only (READ_ONLY), greyed (DISABLED) or hidden
 * (HIDDEN). The listener, when given, hears Enter in a field.
 */
public class GaugeBar extends JPanel {
	private static final long serialVersionUID = 1L;

	private final CoordinateType type;
	private final JTextField[] fields;

	public GaugeBar(Messages label, boolean labelled, CoordinateType type, ComponentState state, ActionListener listener) {
		this.type = type;
		if (labelled && label != null) {
			add(new JLabel(label.toString()));
		}
		// POSITION3 gets three narrow fields; every other type gets one wide field.
		fields = new JTextField[type == CoordinateType.POSITION3 ? 3 : 1];
		for (int i = 0; i < fields.length; i++) {
			fields[i] = new JTextField(type == CoordinateType.POSITION3 ? 8 : 20);
			// READ_ONLY gives enabled fields that can't be edited. DISABLED also greys them.
			// HIDDEN still builds the fields but hides the panel.
			fields[i].setEditable(state == ComponentState.ENABLED);
			fields[i].setEnabled(state != ComponentState.DISABLED);
			if (listener != null) {
				fields[i].addActionListener(listener);
			}
			add(fields[i]);
		}
		setVisible(state != ComponentState.HIDDEN);
	}

	/** Shows a position (its x, y, z; in a text editor as one text). */
	public void setValue(Tuple value) {
		if (type == CoordinateType.POSITION3) {
			fields[0].setText(format(value.getX()));
			fields[1].setText(format(value.getY()));
			fields[2].setText(format(value.getZ()));
		} else {
			// The single spaces are what getValue splits the one-field form on.
			fields[0].setText(format(value.getX()) + " " + format(value.getY()) + " " + format(value.getZ()));
		}
	}

	/** The position in the fields; a field that holds no number counts as 0. */
	public Matrix getValue() {
		double[] xyz = new double[3];
		String[] parts = fields.length == 3
				? new String[] { fields[0].getText(), fields[1].getText(), fields[2].getText() }
				: fields[0].getText().trim().split("\\s+");
		// Words after the third are ignored.
		for (int i = 0; i < 3 && i < parts.length; i++) {
			try {
				xyz[i] = Double.parseDouble(parts[i].trim());
			} catch (NumberFormatException e) {
				xyz[i] = 0.0;
			}
		}
		return new Matrix(xyz);
	}

	private static String format(double v) {
		// Locale.ROOT keeps '.' as the decimal sign, which Double.parseDouble reads back; a
		// locale's comma would turn into 0 on reading. Three places round the value: 1.23456 comes
		// back as 1.235.
		return String.format(Locale.ROOT, "%.3f", v);
	}
}
