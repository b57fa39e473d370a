package unnamed;

/**
 * How a {@link ValueFilter} compares a field's value with its text.
 */
public enum FilterOperator {
	CONTAINS,
	EQUALS,
	NOT_EQUALS,
	STARTS_WITH,
	ENDS_WITH;

	/** Compares the value with the text, both already matched (see {@link FilterMatcher#prepare}). */
	public boolean test(String value, String text) {
		switch (this) {
		case EQUALS:
			return value.equals(text);
		case NOT_EQUALS:
			return !value.equals(text);
		case STARTS_WITH:
			return value.startsWith(text);
		case ENDS_WITH:
			return value.endsWith(text);
		default:
			// An empty text makes CONTAINS, STARTS_WITH and ENDS_WITH match every value.
			return value.contains(text);
		}
	}
}
