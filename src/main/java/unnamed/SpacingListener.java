package unnamed;

/**
 * Writes FeatureFlags' view settings once its control has settled.
 */
class SpacingListener extends SettingsSaveListener {

	SpacingListener(FeatureFlags owner) {
		super(owner);
	}
}
