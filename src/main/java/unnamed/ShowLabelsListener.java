package unnamed;

/**
 * Writes FeatureFlags' view settings once its control has settled.
 */
class ShowLabelsListener extends SettingsSaveListener {

	ShowLabelsListener(FeatureFlags owner) {
		// Adds nothing; the settling check and the saving are in SettingsSaveListener.
		super(owner);
	}
}
