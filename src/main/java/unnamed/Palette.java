package unnamed;

import java.awt.Color;

/**
 * Colours of the program's fields: errorColor marks a path that can be made but does not
 * exist yet (a plain error is red).
 */
public class Palette {
	/**
	 * This orange (204, 102, 0) is kept apart from the red of a plain error.
	 */
	public static final Color errorColor = new Color(204, 102, 0);

	/**
	 * The constructor is protected, so only subclasses and this package can create one.
	 */
	protected Palette() {
	}
}
