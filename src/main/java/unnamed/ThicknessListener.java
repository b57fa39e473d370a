package unnamed;

/**
 * Writes FeatureFlags' view settings once its control has settled.
 */
class ThicknessListener extends SettingsSaveListener {

	ThicknessListener(FeatureFlags owner) {
		// The owner is handed to SettingsSaveListener unchanged.
		super(owner);
	}
}
