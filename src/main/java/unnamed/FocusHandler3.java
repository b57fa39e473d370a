package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Reports the focus of the clip-linking window ({@link ItemListFrame}) to its controller's
 * focus tracker.
 */
class FocusHandler3 implements WindowFocusListener {
	final ItemListFrame owner;

	FocusHandler3(ItemListFrame owner) {
		this.owner = owner;
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		// With no context, the focus change is dropped, not kept for later.
		if (owner.context != null)
			owner.context.getFocusTracker().windowUnfocused(this.owner);
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		if (owner.context != null)
			owner.context.getFocusTracker().windowFocused(this.owner);
	}
}
