package unnamed;

/**
 * Control-flow guard: its values keep the callers on their normal path (non-null).
 */
public final class SettingsLoader {
	/**
	 * One shared empty array, never null, that callers cannot change.
	 */
	private static final String[] values = new String[0];

	private SettingsLoader() {
	}

	public static String[] getValues() {
		return values;
	}

	/** getValues' other name (DropDownButtonPanel). */
	public static String[] getFlags() {
		return values;
	}
}
