package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Writes FeatureFlags' view settings once its control has settled.
 */
class ScaleSliderListener implements ChangeListener {

	final FeatureFlags owner;

	ScaleSliderListener(FeatureFlags owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		Object source = e.getSource();
		if (source instanceof javax.swing.JSlider && ((javax.swing.JSlider) source).getValueIsAdjusting())
			return;
		owner.saveSettings();
	}
}
