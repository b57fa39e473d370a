package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Lays SaveFileDialog out again when it is resized.
 */
class SaveFileDialogComponentListener extends ComponentAdapter {
	final SaveFileDialog owner;

	SaveFileDialogComponentListener(SaveFileDialog owner) {
		this.owner = owner;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// validate lays the dialog out at once, then repaint draws the new layout.
		owner.validate();
		owner.repaint();
	}
}
