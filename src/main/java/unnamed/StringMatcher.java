package unnamed;

/**
 * A test on a text, used to filter items by one of their attributes.
 */
public interface StringMatcher {

	/**
	 * True when the text passes the test; what null gives is left to each implementation.
	 */
	boolean matches(String value);
}
