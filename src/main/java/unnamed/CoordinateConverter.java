package unnamed;

import Geometry2.Vector3;

/**
 * Converts between the scene's coordinates (y up) and the coordinates shown
 * to the user and read from imported files (z up): a quarter turn about the x axis.
 */
public class CoordinateConverter {

	/** Scene coordinates to display coordinates. */
	public static Vector3 toDisplay(double x, double y, double z) {
		return new Vector3(x, -z, y);
	}

	/** Display coordinates to scene coordinates. */
	public static Vector3 fromDisplay(double x, double y, double z) {
		return new Vector3(x, z, -y);
	}

	/** Same as {@link #toDisplay(double, double, double)}. */
	public static Vector3 convert(double x, double y, double z) {
		return toDisplay(x, y, z);
	}
}
