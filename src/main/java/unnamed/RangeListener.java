package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Hands FeatureFlags' zoom-detail (spacing) factor (percent) to the application context once the slider has settled.
 */
class RangeListener implements ChangeListener {

	final FeatureFlags owner;

	RangeListener(FeatureFlags owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Skipped while the slider is dragged; only the settled value goes out.
		if (owner.rangeSlider.getValueIsAdjusting())
			return;
		// Percent to factor: 150 gives 1.5.
		owner.pushScaleB(owner.rangeSlider.getValue() / 100.0, true);
	}
}
