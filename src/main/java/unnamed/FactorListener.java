package unnamed;

/**
 * Writes FeatureFlags' view settings once its control has settled.
 */
class FactorListener extends SettingsSaveListener {

	FactorListener(FeatureFlags owner) {
		// All behaviour comes from SettingsSaveListener; only the owner is passed on.
		super(owner);
	}
}
