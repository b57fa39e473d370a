package unnamed;

import javax.swing.JDialog;

/**
 * The registration help for a Cryptlex licence. Cryptlex activation (its native library and service) is not
 * part of this build, so it offers the same ways as the {@link FeedbackDialog}: the registration page and the
 * prepared e-mail.
 */
public class CryptlexActivationDialog extends FeedbackDialog {
	private static final long serialVersionUID = 1L;

	public CryptlexActivationDialog(JDialog dialogParent, boolean success, String consoleText, String note, CheckRunner runner) {
		// All behaviour comes from FeedbackDialog; the arguments pass through unchanged.
		super(dialogParent, success, consoleText, note, runner);
	}
}
