package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * When ImportDialog gains focus, its table is reloaded with the current options.
 */
class WindowFocusHandler3 implements WindowFocusListener {
	final ImportDialog owner;

	WindowFocusHandler3(ImportDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		// Reloads on every focus gain, not just the first; losing focus changes nothing.
		owner.importSelected();
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
	}
}
