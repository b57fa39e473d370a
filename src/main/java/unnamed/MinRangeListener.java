package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Hands FeatureFlags' minimum range (scale factor) to the application context once the slider has settled.
 */
class MinRangeListener implements ChangeListener {

	final FeatureFlags owner;

	MinRangeListener(FeatureFlags owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// While the slider is being dragged nothing is pushed; only the settled value is handed
		// on, once.
		if (owner.minRangeSlider.getValueIsAdjusting())
			return;
		owner.pushScaleC(owner.minRangeSlider.getValue(), true);
	}
}
