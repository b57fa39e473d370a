package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Checks LocationDialog's inputs again after each key typed in its name field.
 */
class OwnerKeyListener extends KeyAdapter {
	final LocationDialog owner;

	OwnerKeyListener(LocationDialog owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// On key release the field's text already includes the key. Keys that do not change the
		// text, such as the arrows, also trigger a check.
		owner.validateInputs();
	}
}
