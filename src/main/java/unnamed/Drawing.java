package unnamed;

/**
 * Drawing helpers of the views.
 */
public class Drawing {
	private static final Settings[] CHECKS = new Settings[0];

	/**
	 * The drawing checks in force; there are none, so an empty list (never null, which
	 * would send the callers down their fallback branches).
	 */
	public static Settings[] getChecks() {
		return CHECKS;
	}
}
