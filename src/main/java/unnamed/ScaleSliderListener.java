package unnamed;

/**
 * Writes FeatureFlags' view settings once its control has settled.
 */
class ScaleSliderListener extends SettingsSaveListener {

	ScaleSliderListener(FeatureFlags owner) {
		// Adds nothing to SettingsSaveListener; only its type names this listener.
		super(owner);
	}
}
