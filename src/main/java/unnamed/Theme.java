package unnamed;

/**
 * The look of the program: the name of the current theme (Settings3 loads and stores it).
 */
public class Theme {
	/**
	 * Read once, when the class is first used.
	 */
	public static String current = AppPaths.getTheme();
}
