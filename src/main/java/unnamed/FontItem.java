package unnamed;

import java.awt.Font;

/**
 * One entry of a FontComboBox: a font family in the box's font size. An item without a family
 * is the separator that follows the recent fonts.
 */
class FontItem {

	final String name;
	final Font font;

	FontItem(FontComboBox owner, String name) {
		this.name = name;
		// A null name makes the separator, which has no font.
		this.font = name != null ? new Font(name, Font.PLAIN, owner.fontSize) : null;
	}

	boolean isSeparator() {
		return name == null;
	}

	@Override
	public String toString() {
		// The separator shows as empty text in the editor rather than "null".
		return name != null ? name : "";
	}
}
