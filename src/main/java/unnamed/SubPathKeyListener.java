package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Typing in SettingsDialog2's field marks the settings changed.
 */
class SubPathKeyListener extends KeyAdapter {

	final SettingsDialog2 owner;

	SubPathKeyListener(SettingsDialog2 owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// dirty is set before refreshState, so the refresh already sees the change.
		owner.dirty = true;
		owner.refreshState();
	}
}
