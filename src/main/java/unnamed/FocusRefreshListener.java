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

	/** For a timeline editor (ReservationFrame): its controller, as it has it when the focus moves. */
	FocusRefreshListener(ReservationFrame owner) {
		this.owner = owner;
		this.controller = null;
	}

	/**
	 * The one-argument constructor leaves controller null, so the frame's controller is fetched at
	 * each focus event; a controller the frame gets later is still used.
	 */
	private AppContext4 controller() {
		return controller != null ? controller : ((ReservationFrame) owner).getController();
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		// With no controller yet the event is dropped and the tracker is not told.
		if (controller() != null)
			controller().getFocusTracker().windowUnfocused(this.owner);
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		if (controller() != null)
			controller().getFocusTracker().windowFocused(this.owner);
	}
}
