package unnamed;

/**
 * The editing session's flag helper: the same flag value that
 * {@link EntryListFrame#defaultFlagValue()} gives.
 */
public class Session {

	public static int defaultFlagValue() {
		// Delegates so that both always give the same value; change it in EntryListFrame.
		return EntryListFrame.defaultFlagValue();
	}
}
