package unnamed;

/**
 * Control-flow guard left in SettingsDialog: the callers take their normal path when
 * {@link #flags()} gives null, and this is all it gives.
 */
final class FlagState {

	private FlagState() {
	}

	/**
	 * Every call gives null; no array is ever made or shared.
	 */
	static int[] flags() {
		return null;
	}
}
