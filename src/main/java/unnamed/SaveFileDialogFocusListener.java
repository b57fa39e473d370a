package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Brings SaveFileDialog to the front when it gains focus.
 */
class SaveFileDialogFocusListener implements WindowFocusListener {
	final SaveFileDialog owner;

	SaveFileDialogFocusListener(SaveFileDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		// Each focus gain raises the dialog; losing focus does nothing.
		owner.toFront();
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
	}
}
