package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Writes FeatureFlags' view settings once its control has settled.
 */
class ScaleListener implements ChangeListener {

	final FeatureFlags owner;

	ScaleListener(FeatureFlags owner) {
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
