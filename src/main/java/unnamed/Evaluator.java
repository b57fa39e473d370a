package unnamed;

/**
 * Formats the properties of an object for the views (ObjectMenuProvider: its body's properties).
 */
public interface Evaluator {
	/**
	 * Varargs, so callers may pass no formats at all.
	 */
	Object formatProperty(String propertyName, String... formats);
}
