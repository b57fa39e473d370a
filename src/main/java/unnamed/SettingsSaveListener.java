package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Writes FeatureFlags' view settings once its control has settled (a slider when it stops moving). The
 * controls' listeners FactorListener, HeightListener, LengthListener, OpacityListener, RadiusListener,
 * ScaleListener, ScaleSliderListener, ShowLabelsListener, ShowNamesListener, SpacingListener and
 * ThicknessListener are this one.
 */
abstract class SettingsSaveListener implements ChangeListener {

	final FeatureFlags owner;

	SettingsSaveListener(FeatureFlags owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		Object source = e.getSource();
		// While a slider is still being dragged nothing is saved. The event with adjusting off
		// saves once. Other sources save on every change.
		if (source instanceof javax.swing.JSlider && ((javax.swing.JSlider) source).getValueIsAdjusting())
			return;
		owner.saveSettings();
	}
}
