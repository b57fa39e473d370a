package unnamed;

/**
 * Control-flow guard left in LookAndFeelSwitcher: {@link #isProduction()} steers its theme
 * name check; the normal path is the production one, which is all it gives (the same answer as
 * FeatureFlags.isProduction outside test mode).
 */
final class Configuration {

	private Configuration() {
	}

	static boolean isProduction() {
		return true;
	}
}
