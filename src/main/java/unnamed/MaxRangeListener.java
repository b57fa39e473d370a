package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Hands FeatureFlags' maximum range (range factor) to the application context once the slider has settled.
 */
class MaxRangeListener implements ChangeListener {

	final FeatureFlags owner;

	MaxRangeListener(FeatureFlags owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// While the slider is being dragged nothing is pushed; only the settled value is handed
		// on, once.
		if (owner.maxRangeSlider.getValueIsAdjusting())
			return;
		owner.pushScaleD(owner.maxRangeSlider.getValue(), true);
	}
}
