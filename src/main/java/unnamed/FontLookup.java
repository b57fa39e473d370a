package unnamed;

import java.awt.Font;

/**
 * Finds the font of a family for the FontComboBox.
 */
final class FontLookup {

	private FontLookup() {
	}

	/*
	 * The font of the family, or null if the font can't show its own name (the editor shows
	 * each family's name in that family).
	 */
	static Font find(String family) {
		if (family == null || family.isEmpty())
			return null;
		// Size 12 only serves the test below; it is not the size shown.
		Font font = new Font(family, Font.PLAIN, 12);
		// canDisplayUpTo returns -1 only when every character of the name can be drawn; otherwise
		// it gives the index of the first one that can't.
		if (font.canDisplayUpTo(family) != -1)
			return null;
		return font;
	}
}
