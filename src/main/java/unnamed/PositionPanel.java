package unnamed;

import javax.swing.JPanel;

/**
 * The panel of a sequence's position and kind in the sequence editor ({@link SequenceEditDialog}).
 */
public class PositionPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	final SequenceEditDialog owner;

	public PositionPanel(SequenceEditDialog owner) {
		// Only keeps the editor; the panel starts empty with JPanel's default layout.
		this.owner = owner;
	}
}
