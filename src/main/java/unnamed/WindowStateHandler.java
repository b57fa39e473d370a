package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * When ImportDialog is opened or activated, it shows the source's import path again.
 */
class WindowStateHandler extends WindowAdapter {
	final ImportDialog owner;

	WindowStateHandler(ImportDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowActivated(WindowEvent e) {
		// Runs on every activation of the dialog, not only when it is first opened.
		owner.refreshPath();
	}
}
