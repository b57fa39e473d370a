package unnamed;

/**
 * Writes FeatureFlags' view settings once its control has settled.
 */
class RadiusListener extends SettingsSaveListener {

	/**
	 * Everything comes from SettingsSaveListener; this only passes the owner.
	 */
	RadiusListener(FeatureFlags owner) {
		super(owner);
	}
}
