package unnamed;

/**
 * The display values set in the main window's tool bar: brightness (1 to 10) and quality (1 to 20).
 */
public class DisplaySettings {
	/**
	 * Defaults are 5 of 1 to 10 and 10 of 1 to 20; the setters store any value without checking
	 * these ranges.
	 */
	private static double brightness = 5;
	private static double quality = 10;

	private DisplaySettings() {
	}

	public static double getBrightness() {
		return brightness;
	}

	public static void setBrightness(double value) {
		brightness = value;
	}

	public static double getQuality() {
		return quality;
	}

	public static void setQuality(double value) {
		quality = value;
	}
}
