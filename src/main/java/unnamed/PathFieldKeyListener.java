package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Updates FileImportDialog's import button after each key typed in its path field.
 */
class PathFieldKeyListener extends KeyAdapter {
	final FileImportDialog owner;

	PathFieldKeyListener(FileImportDialog owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Runs on release, so the field already holds the typed text.
		owner.updateButtonState();
	}
}
