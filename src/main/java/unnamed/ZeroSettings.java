package unnamed;

/**
 * The flag SettingsDialog2 stores on closing before the window's own show flag (which takes
 * its place): off.
 */
final class ZeroSettings {

	private ZeroSettings() {
	}

	static boolean getFlag() {
		// Always false; nothing is read.
		return false;
	}
}
