package unnamed;

/**
 * How the filters of a {@link CompositeFilter} chain combine.
 */
public enum LogicalOperator {
	L_OR,
	L_AND;

	public boolean apply(boolean left, boolean right) {
		// Any operator other than L_OR acts as AND.
		return this == L_OR ? left || right : left && right;
	}
}
