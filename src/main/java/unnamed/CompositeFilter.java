package unnamed;

import java.util.function.Function;

/**
 * A chain of filters: a {@link ValueFilter}, then the next composite joined to it by a logical operator. The
 * chain is read from its start: first filter, operator, rest of the chain.
 */
public class CompositeFilter {
	private final ValueFilter filter;
	private CompositeFilter next;
	private LogicalOperator operator;

	public CompositeFilter(ValueFilter filter) {
		this.filter = filter;
	}

	/** Joins the next filter to this one. */
	public void add(CompositeFilter next, LogicalOperator operator) {
		// This replaces any earlier link. With a next filter set, a null operator makes matches
		// throw.
		this.next = next;
		this.operator = operator;
	}

	public ValueFilter getFilter() {
		return filter;
	}

	public CompositeFilter getNext() {
		return next;
	}

	public LogicalOperator getOperator() {
		return operator;
	}

	/** Whether the values (read by field name) pass the chain. */
	public boolean matches(Function<String, Object> values) {
		boolean result = filter.matches(values);
		if (next == null) {
			return result;
		}
		// The chain groups to the right: a AND b OR c means a AND (b OR c). The rest of the chain
		// is always evaluated.
		return operator.apply(result, next.matches(values));
	}
}
