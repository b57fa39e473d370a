package unnamed;

/**
 * An argument of an item handler (for a sublist column: the column's name).
 */
public class Argument {
	/**
	 * Set once in the constructor; it is never changed.
	 */
	private final String value;

	public Argument(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
