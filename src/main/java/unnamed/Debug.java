package unnamed;

/**
 * Whether the program runs in debug mode (the DebugMode feature) and whether it logs verbosely.
 */
public class Debug {
	/**
	 * Independent of DebugMode: verbose logging can be on while debug mode is off.
	 */
	private static boolean verbose;

	protected Debug() {
	}

	public static boolean isEnabled() {
		return Feature.DebugMode.isEnabled();
	}

	public static boolean isVerbose() {
		return verbose;
	}

	public static void setVerbose(boolean value) {
		verbose = value;
	}
}
