package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing SaveFileDialog's window cancels it (asking first when something was changed).
 */
class SaveFileDialogWindowListener extends WindowAdapter {
	final SaveFileDialog owner;

	SaveFileDialogWindowListener(SaveFileDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Closing the window goes through cancel rather than simply closing.
		owner.cancel();
	}
}
