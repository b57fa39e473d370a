package unnamed;

/**
 * The layouts of the property panels' sections and fields.
 */
public class ComponentUtil {

	/** The section of label options (transparency, propagate): one row of cells. */
	public static LayoutBuilder labelSectionLayout() {
		// "insets 0" leaves no border around the section, and "gap 4" puts 4 pixels between cells.
		return new LayoutBuilder("insets 0, gap 4", "[][]", "[]");
	}

	/** The section of display options (colour, drawn, drawn in map, drawn in 3D, localize): one row of cells. */
	public static LayoutBuilder displaySectionLayout() {
		return new LayoutBuilder("insets 0, gap 4", "[][][][][]", "[]");
	}

	/** A field row: a label and a field that takes the rest of the width. */
	public static LayoutBuilder fieldLayout() {
		// Only the middle column grows and fills; the first and last keep their preferred widths.
		return new LayoutBuilder("insets 0, gap 4", "[][grow,fill][]", "[]");
	}

	/** Grid bag constraints for the cell (x, y), centred. */
	public static java.awt.GridBagConstraints createConstraints(int x, int y) {
		java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
		c.gridx = x;
		c.gridy = y;
		// Only the cell and anchor are set; fill and weights keep their defaults, so the component
		// neither stretches nor takes extra space.
		c.anchor = java.awt.GridBagConstraints.CENTER;
		return c;
	}

	/** Tells the listener of every change of the field's text (typed, pasted, set). */
	public static void addChangeListener(javax.swing.text.JTextComponent field, javax.swing.event.ChangeListener listener) {
		// The listener stays on this document. If a new document is set on the field later, it is
		// not followed.
		field.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
			@Override
			public void insertUpdate(javax.swing.event.DocumentEvent e) {
				// A replacing setText arrives as a remove and then an insert, so the listener can
				// be told twice for one change.
				listener.stateChanged(new javax.swing.event.ChangeEvent(field));
			}

			@Override
			public void removeUpdate(javax.swing.event.DocumentEvent e) {
				listener.stateChanged(new javax.swing.event.ChangeEvent(field));
			}

			@Override
			public void changedUpdate(javax.swing.event.DocumentEvent e) {
				listener.stateChanged(new javax.swing.event.ChangeEvent(field));
			}
		});
	}

	/** Enables or disables the panel and everything in it (the same as Layouts.setEnabledRecursive). */
	public static void setEnabledRecursive(javax.swing.JPanel panel, boolean enabled) {
		Layouts.setEnabledRecursive(panel, enabled);
	}
}
