package unnamed;

/**
 * Control-flow guard left in SettingsDialog: {@link #handle(String[])} is only reached off the
 * normal path and does nothing.
 */
final class FlagHandler {

	private FlagHandler() {
	}

	/**
	 * Takes any values, null too, and keeps none of them.
	 */
	static void handle(String[] values) {
	}
}
