package unnamed;

import javax.swing.JPanel;

/**
 * The middle panel of the sequence editor ({@link SequenceEditDialog}): it asks the editor for
 * the parts that the bits name: 1 the points table, 2 the name and position, 4 the point editor.
 */
public class DialogMiddlePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	final SequenceEditDialog owner;

	public DialogMiddlePanel(SequenceEditDialog owner, byte parts) {
		this.owner = owner;
		setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));
		// parts is a bit set: 0x05 asks for the table and the point editor, without the name and
		// position.
		if ((parts & 0x01) != 0) {
			owner.addTablePanel(this, new JPanel());
		}
		if ((parts & 0x02) != 0) {
			// This panel is added here in the middle of the order; the other two are handed to the
			// owner together with this panel.
			JPanel transformPanel = new JPanel();
			add(transformPanel);
			owner.addTransformPanel(transformPanel);
		}
		if ((parts & 0x04) != 0) {
			owner.addPointPanel(this, new JPanel());
		}
	}
}
