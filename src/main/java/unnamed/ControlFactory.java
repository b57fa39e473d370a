package unnamed;

import Geometry2.Matrix4;
import Geometry2.Vector3f;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Helpers of the timeline editors: number, time and duration texts of their
 * fields and tables.
 */
public class ControlFactory {

	/** A number as shown in an editor's field (three decimals, read back by Double.parseDouble). */
	public static String format(double value) {
		// Locale.ROOT keeps the decimal point a dot whatever the default locale, so
		// Double.parseDouble can read the text back. For example, 1.23456 becomes "1.235".
		return String.format(Locale.ROOT, "%.3f", value);
	}

	/** Same as {@link #format(double)}. */
	public static String formatValue(double value) {
		return format(value);
	}

	/** A duration in seconds as h:mm:ss. */
	public static String formatDuration(long seconds) {
		return DurationFormatter.format(seconds);
	}

	/** The time of a document entry (its duration in seconds) as h:mm:ss. */
	public static String formatTime(long seconds) {
		return formatDuration(seconds);
	}

	/** A yes/no flag as shown in a table. */
	public static String formatFlag(boolean flag) {
		return String.valueOf(flag);
	}

	/** The largest unit in which the duration (seconds) is a whole number; seconds for none. */
	public static DurationUnit bestUnit(long seconds) {
		// Zero keeps SECONDS, since every unit divides zero.
		DurationUnit best = DurationUnit.SECONDS;
		// The last unit in declaration order that divides the duration evenly wins. A negative
		// duration works the same way, because Java's % keeps the sign and still gives 0 on an
		// exact multiple.
		for (DurationUnit unit : DurationUnit.values()) {
			if (seconds != 0 && seconds % (long) DurationUnit.toSeconds(1, unit) == 0) {
				best = unit;
			}
		}
		return best;
	}

	/** A time span in milliseconds as seconds (the unit of the durations). */
	public static long toDuration(long millis) {
		// Integer division truncates toward zero: 1999 ms gives 1 s and -1500 ms gives -1 s.
		return millis / 1000L;
	}

	/**
	 * The pose kept in a clip's bindings for its content: the matrix among the bindings'
	 * values, looked for in the nested bindings too; null when there is none.
	 */
	public static Matrix4 getMatrix(Attributes2 bindings, Actor content) {
		if (bindings == null) {
			return null;
		}
		// This is a depth-first search in the map's iteration order. A matrix inside a nested map
		// is returned before the outer entries that come after it.
		for (Object o : bindings.entrySet()) {
			Object value = ((Map.Entry<?, ?>) o).getValue();
			if (value instanceof Matrix4) {
				return (Matrix4) value;
			}
			if (value instanceof Attributes2) {
				Matrix4 nested = getMatrix((Attributes2) value, content);
				if (nested != null) {
					return nested;
				}
			}
		}
		return null;
	}

	/** Same as {@link #getMatrix(Attributes2, Actor)}. */
	public static Matrix4 globalMatrix(Attributes2 bindings, Actor content) {
		return getMatrix(bindings, content);
	}

	/** The base pose of the actor: the one kept in the bindings, else the actor's own placement. */
	public static Matrix4 getBaseTransform(Attributes2 bindings, Actor content) {
		Matrix4 matrix = getMatrix(bindings, content);
		// With no matrix in the bindings, content must not be null.
		return matrix != null ? matrix : content.getMatrix();
	}

	/** The actor as a drawn item (Flags), or null when it is another kind of object. */
	public static Flags flagsOf(Actor actor) {
		// The casts through Object let the check and the cast compile whatever the declared
		// relation of Actor and Flags.
		return (Object) actor instanceof Flags ? (Flags) (Object) actor : null;
	}

	/**
	 * A view matrix that looks from the origin along the direction, turned about the
	 * direction by the angle less the parent's angle; the forward and up axes are the
	 * object's own; inverted gives the matrix that places the object instead.
	 */
	public static Matrix4 lookAt(Vector3f origin, Vector3f direction, Vector3f forwardAxis, Vector3f upAxis, float angle, float parentAngle, boolean inverted) {
		Vector3f forward = new Vector3f(direction);
		// A zero-length direction falls back to the object's forward axis.
		if (forward.length() == 0.0F) {
			forward.set(forwardAxis);
		}
		forward.normalize();
		Vector3f side = new Vector3f();
		side.cross(forward, upAxis);
		// When forward is parallel to upAxis the cross product is zero, so forwardAxis serves as
		// the second vector instead.
		if (side.length() == 0.0F) {
			side.cross(forward, forwardAxis);
		}
		side.normalize();
		Vector3f up = new Vector3f();
		// Up is recomputed from side and forward, so the three rows are orthonormal even when
		// upAxis was not perpendicular to forward.
		up.cross(side, forward);
		Matrix4 view = new Matrix4();
		view.setIdentity();
		view.m00 = side.x;
		view.m01 = side.y;
		view.m02 = side.z;
		view.m10 = up.x;
		view.m11 = up.y;
		view.m12 = up.z;
		// The rows are side, up and -forward, so the view looks down its own -z axis.
		view.m20 = -forward.x;
		view.m21 = -forward.y;
		view.m22 = -forward.z;
		Matrix4 roll = new Matrix4();
		roll.setIdentity();
		// Only the difference of the two angles turns the view, so a child at its parent's angle
		// gets no roll.
		roll.rotZ(angle - parentAngle);
		roll.mul(view);
		Matrix4 translation = new Matrix4();
		translation.setIdentity();
		translation.m03 = -origin.x;
		translation.m13 = -origin.y;
		translation.m23 = -origin.z;
		// The translation comes last in the product, so points are first moved by -origin and then
		// turned.
		roll.mul(translation);
		if (inverted) {
			// Inverting the view gives the matrix that places the object in the scene.
			roll.invert();
		}
		return roll;
	}

	/** An entry form with a text field above the position fields (x, y, z) of the matrix. */
	public static EntryForm createEntryForm(JPanel panel, String label, String textLabel, Matrix4 calendar, AtomicInteger row) {
		EntryForm form = new EntryForm(calendar);
		int r = row.get();
		// The text field takes one row of its own, above the three position rows.
		panel.add(new JLabel(textLabel), "cell 0 " + r);
		panel.add(form.textField, "cell 1 " + r + ",growx");
		r++;
		addPositionRows(panel, form, label, r, false);
		// r + 3 skips the x, y and z rows, so the caller's next control goes below them.
		row.set(r + 3);
		return form;
	}

	/** An entry form with the position fields (x, y, z) of the matrix, with their note labels when asked. */
	public static EntryForm createEntryForm(JPanel panel, String label, String note, Matrix4 calendar, AtomicInteger row, boolean withNotes) {
		EntryForm form = new EntryForm(calendar);
		int r = row.get();
		if (note != null && !note.isEmpty()) {
			// "3 1" spans the note across three columns of its row.
			panel.add(new JLabel(note), "cell 0 " + r + " 3 1");
			r++;
		}
		addPositionRows(panel, form, label, r, withNotes);
		row.set(r + 3);
		return form;
	}

	private static void addPositionRows(JPanel panel, EntryForm form, String label, int r, boolean withNotes) {
		panel.add(new JLabel(label), "cell 0 " + r);
		JTextField[] fields = { form.xField, form.yField, form.zField };
		JLabel[] notes = { form.xLabel, form.yLabel, form.zLabel };
		for (int i = 0; i < 3; i++) {
			// The fields go in column 1 on rows r to r+2, and their notes in column 2 beside them.
			panel.add(fields[i], "cell 1 " + (r + i) + ",growx");
			if (withNotes) {
				panel.add(notes[i], "cell 2 " + (r + i));
			}
		}
	}

	/**
	 * The fields of one control axis, in the given row: its label, whether it is in use and
	 * shown, its name, and its range (min, max) and tick spacing as "min;max;ticks".
	 */
	public static FormFields createFormFields(JPanel panel, String label, int row, String name, String value, String code, boolean enabled, boolean visible) {
		FormFields fields = new FormFields();
		fields.label = label;
		fields.enabledBox = new JCheckBox("", enabled);
		fields.visibleBox = new JCheckBox("", visible);
		fields.nameField = new JTextField(name, 8);
		fields.valueField = new JTextField(value, 8);
		fields.codeField = new JTextField(code, 4);
		panel.add(new JLabel(label), "cell 0 " + row);
		panel.add(fields.enabledBox, "cell 1 " + row);
		panel.add(fields.visibleBox, "cell 2 " + row);
		panel.add(fields.nameField, "cell 3 " + row + ",growx");
		panel.add(fields.valueField, "cell 4 " + row + ",growx");
		panel.add(fields.codeField, "cell 5 " + row + ",growx");
		return fields;
	}

	/** Shows an axis in its fields: in use, shown, name, range (min and max) and tick spacing. */
	public static void bindAxisFields(AxisValue value, FormFields fields) {
		fields.setEnabledBoxSelected(value.enabled);
		fields.visibleBox.setSelected(value.visible);
		fields.nameField.setText(value.name);
		// The range is written as "min max" with one space, which readAxisFields splits on
		// whitespace.
		fields.valueField.setText(format(value.min) + " " + format(value.max));
		fields.codeField.setText(format(value.tickSpacing));
	}

	/** Reads an axis back from its fields (what {@link #bindAxisFields} shows); a range that isn't two numbers stays. */
	public static void readAxisFields(FormFields fields, AxisValue value) {
		// The check boxes and the name are read before any parsing, so a bad number never loses
		// them.
		value.enabled = fields.enabledBox.isSelected();
		value.visible = fields.visibleBox.isSelected();
		value.name = fields.nameField.getText();
		String[] range = fields.valueField.getText().trim().split("\\s+");
		try {
			// A range of any other token count keeps the old min and max.
			if (range.length == 2) {
				value.min = Double.parseDouble(range[0]);
				value.max = Double.parseDouble(range[1]);
			}
			// A parse failure stops the reading. Later values keep their old ones, and min may
			// already be set when max fails.
			value.tickSpacing = Double.parseDouble(fields.codeField.getText().trim());
		} catch (NumberFormatException ex) {
			Log.logger.debug(ex.toString());
		}
	}
}
