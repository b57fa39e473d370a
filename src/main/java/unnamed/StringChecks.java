package unnamed;

/**
 * Checks of texts.
 */
public class StringChecks {
	protected StringChecks() {
	}

	/** Whether the text is no text: null, empty or blank. */
	public static boolean isEmpty(String text) {
		// trim removes only characters up to U+0020, so spaces and tabs alone count as empty, but
		// a non-breaking space counts as text.
		return text == null || text.trim().isEmpty();
	}
}
