package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Hands FeatureFlags' zoom factor (percent) to the application context once the slider has settled.
 */
class ZoomListener implements ChangeListener {

	final FeatureFlags owner;

	ZoomListener(FeatureFlags owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Skipped while the slider is dragged, so only the settled value is pushed.
		if (owner.zoomSlider.getValueIsAdjusting())
			return;
		// Percent to factor in double arithmetic: 150 gives 1.5, 75 gives 0.75.
		owner.pushScaleA(owner.zoomSlider.getValue() / 100.0, true);
	}
}
