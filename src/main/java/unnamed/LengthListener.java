package unnamed;

/**
 * Writes FeatureFlags' view settings once its control has settled.
 */
class LengthListener extends SettingsSaveListener {

	LengthListener(FeatureFlags owner) {
		// Adds nothing to SettingsSaveListener; the type only names this listener.
		super(owner);
	}
}
