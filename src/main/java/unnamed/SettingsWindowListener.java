package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing SettingsDialog2's window asks it to close (it asks first if something changed).
 */
class SettingsWindowListener extends WindowAdapter {

	final SettingsDialog2 owner;

	SettingsWindowListener(SettingsDialog2 owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Closing is left to the dialog; this listener never hides or disposes the window itself.
		owner.requestClose();
	}
}
