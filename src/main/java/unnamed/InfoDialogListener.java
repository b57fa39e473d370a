package unnamed;

import java.awt.Component;

/**
 * The help button of {@link ReservationFrame}: shows the window's description, which the
 * button carries as its hint, in a message over the window.
 */
class InfoDialogListener extends HelpButtonListener {
	/**
	 * Adds nothing to HelpButtonListener; owner and title pass straight through.
	 */
	InfoDialogListener(Component owner, String title) {
		super(owner, title);
	}
}
