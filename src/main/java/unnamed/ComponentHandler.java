package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JRadioButtonMenuItem;

/**
 * Brings FeatureFlags' overlay tab up to date when it is shown, and remembers which item was
 * selected when it is hidden.
 */
class ComponentHandler extends ComponentAdapter {

	final FeatureFlags owner;
	final Runnable rangeUpdate;
	final Runnable overlayUpdate;
	final JRadioButtonMenuItem primary;
	final JRadioButtonMenuItem secondary;
	final ItemState2 state;

	ComponentHandler(FeatureFlags owner, Runnable rangeUpdate, Runnable overlayUpdate, JRadioButtonMenuItem primary,
			JRadioButtonMenuItem secondary, ItemState2 state) {
		this.owner = owner;
		this.rangeUpdate = rangeUpdate;
		this.overlayUpdate = overlayUpdate;
		this.primary = primary;
		this.secondary = secondary;
		this.state = state;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		// Showing runs only the overlay update; the range update is not run here.
		overlayUpdate.run();
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		// This is a plain flag: it is false whenever the primary item is not selected at hide
		// time.
		state.primarySelected = primary.isSelected();
	}
}
