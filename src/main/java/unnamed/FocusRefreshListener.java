package unnamed;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Reports the focus of an editor window (SceneEditorFrame) to the controller's focus tracker.
 */
class FocusRefreshListener implements WindowFocusListener {
	final Window owner;
	private final AppContext4 controller;

	FocusRefreshListener(Window owner, AppContext4 controller) {
		this.owner = owner;
		this.controller = controller;
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		controller.getFocusTracker().windowUnfocused(this.owner);
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		controller.getFocusTracker().windowFocused(this.owner);
	}
}
