package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window of a {@link PasswordDialog} cancels it: the typed text is dropped and the dialog closes.
 */
public class DialogWindowListener extends WindowAdapter {
	private final PasswordDialog dialog;

	public DialogWindowListener(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// The text is cleared before closing, so a cancelled dialog's field keeps no password.
		dialog.passwordField.setText("");
		dialog.closeDialog();
	}
}
