package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Brings FeatureFlags' overlay tab up to date when it gets the focus.
 */
class FocusHandler implements FocusListener {

	final FeatureFlags owner;
	final Runnable rangeUpdate;
	final Runnable overlayUpdate;

	FocusHandler(FeatureFlags owner, Runnable rangeUpdate, Runnable overlayUpdate) {
		this.owner = owner;
		this.rangeUpdate = rangeUpdate;
		this.overlayUpdate = overlayUpdate;
	}

	@Override
	public void focusGained(FocusEvent e) {
		// Only the overlay is updated; rangeUpdate is kept but not run here, and losing focus does
		// nothing.
		overlayUpdate.run();
	}

	@Override
	public void focusLost(FocusEvent e) {
	}
}
