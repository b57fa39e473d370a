package unnamed;

/**
 * Writes FeatureFlags' view settings once its control has settled.
 */
class HeightListener extends SettingsSaveListener {

	/**
	 * All behaviour comes from SettingsSaveListener; this class only passes the owner on.
	 */
	HeightListener(FeatureFlags owner) {
		super(owner);
	}
}
