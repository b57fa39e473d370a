package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The "show" button of a {@link PasswordDialog}: while it is pressed the typed text is shown, on release it is
 * hidden again behind the echo character.
 */
public class ButtonMouseListener extends MouseAdapter {
	private final PasswordDialog dialog;

	public ButtonMouseListener(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// An echo character of 0 makes a JPasswordField show the typed text.
		dialog.passwordField.setEchoChar((char) 0);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Releasing the button hides the text again.
		dialog.passwordField.setEchoChar('\u2022');
	}
}
