package unnamed;

import java.util.Locale;

/**
 * Whether a {@link ValueFilter} minds the case of letters.
 */
public enum FilterMatcher {
	IGNORE_CASE,
	CASE_SENSITIVE;

	/** The text as this matcher compares it. */
	public String prepare(String text) {
		// Locale.ROOT lowers the same on every system locale, e.g. "I" always gives "i".
		return this == IGNORE_CASE ? text.toLowerCase(Locale.ROOT) : text;
	}
}
