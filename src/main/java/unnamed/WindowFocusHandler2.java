/*
 * Forwards each focus change of one EntryListFrame to its AppContext4 focus tracker, passing the
 * frame itself rather than the window carried by the event.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Reports the focus of an {@link EntryListFrame} to the controller's focus tracker.
 */
class WindowFocusHandler2 implements WindowFocusListener {
	final EntryListFrame owner;
	private final AppContext4 controller;

	WindowFocusHandler2(EntryListFrame owner, AppContext4 controller) {
		this.owner = owner;
		this.controller = controller;
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		// The tracker is looked up again on every event, so a tracker replaced in the controller
		// is the one told.
		controller.getFocusTracker().windowUnfocused(this.owner);
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		controller.getFocusTracker().windowFocused(this.owner);
	}
}
