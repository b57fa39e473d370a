package unnamed;

import java.util.function.Function;

/**
 * A filter on one field: the field's value compared with a text by an operator and a matcher.
 */
public class ValueFilter {
	private final String field;
	private final FilterOperator operator;
	private final String text;
	private final FilterMatcher matcher;

	public ValueFilter(String field, FilterOperator operator, String text, FilterMatcher matcher) {
		this.field = field;
		// A null operator, text or matcher takes its default, so the getters never return null for
		// them.
		this.operator = operator == null ? FilterOperator.CONTAINS : operator;
		this.text = text == null ? "" : text;
		this.matcher = matcher == null ? FilterMatcher.IGNORE_CASE : matcher;
	}

	/** The operator named (case ignored); CONTAINS for any other name. */
	public static FilterOperator parseOperator(String name) {
		for (FilterOperator operator : FilterOperator.values()) {
			// Surrounding spaces are ignored. Null and unknown names fall through to the default.
			if (operator.name().equalsIgnoreCase(name == null ? "" : name.trim())) {
				return operator;
			}
		}
		return FilterOperator.CONTAINS;
	}

	/** The matcher named (case ignored); IGNORE_CASE for any other name. */
	public static FilterMatcher parseMatcher(String name) {
		for (FilterMatcher matcher : FilterMatcher.values()) {
			if (matcher.name().equalsIgnoreCase(name == null ? "" : name.trim())) {
				return matcher;
			}
		}
		return FilterMatcher.IGNORE_CASE;
	}

	public String getField() {
		return field;
	}

	public FilterOperator getOperator() {
		return operator;
	}

	public String getText() {
		return text;
	}

	public FilterMatcher getMatcher() {
		return matcher;
	}

	/** Whether the field's value (read by the function; a missing value is "") passes the filter. */
	public boolean matches(Function<String, Object> values) {
		Object value = values.apply(field);
		String string = value == null ? "" : String.valueOf(value);
		// Both the value and the text go through the same matcher before the operator compares
		// them.
		return operator.test(matcher.prepare(string), matcher.prepare(text));
	}
}
