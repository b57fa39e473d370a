package unnamed;

/**
 * Writes FeatureFlags' view settings once its control has settled.
 */
class OpacityListener extends SettingsSaveListener {

	/**
	 * All the behaviour comes from SettingsSaveListener; this class only binds it to FeatureFlags.
	 */
	OpacityListener(FeatureFlags owner) {
		super(owner);
	}
}
