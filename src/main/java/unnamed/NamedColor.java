package unnamed;

import java.awt.Color;

/**
 * The program's named colours, as AWT colours and as colour vectors for Java3D materials.
 */
public enum NamedColor {
	COLOR_WHITE(Color.white),
	COLOR_RED(Color.red),
	COLOR_GREEN(Color.green),
	COLOR_BLUE(Color.blue),
	COLOR_YELLOW(Color.yellow),
	COLOR_LIGHT_GRAY(Color.lightGray),
	COLOR_DARK_GRAY(Color.darkGray),
	COLOR_BLACK(Color.black);

	private final Color color;

	NamedColor(Color color) {
		this.color = color;
	}

	public Color toColor() {
		return color;
	}

	/** The colour as red, green, blue from 0 to 1. */
	public Geometry2.Vector3 toVector() {
		// Dividing by 255 maps 0..255 to 0..1, so lightGray (192, 192, 192) gives about 0.753 for
		// each channel. Alpha is dropped.
		return new Geometry2.Vector3(color.getRed() / 255.0F, color.getGreen() / 255.0F, color.getBlue() / 255.0F);
	}
}
