package unnamed;

/**
 * The default range of the views (Settings3 loads and stores it).
 */
public class Ranges {
	/**
	 * Mutable and shared by all views; 100 until Settings3 loads a value.
	 */
	public static int defaultRange = 100;
}
