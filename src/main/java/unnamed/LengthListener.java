package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Writes FeatureFlags' view settings once its control has settled.
 */
class LengthListener implements ChangeListener {

	final FeatureFlags owner;

	LengthListener(FeatureFlags owner) {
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
