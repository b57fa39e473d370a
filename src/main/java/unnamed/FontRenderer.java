package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JSeparator;

/**
 * Draws each FontComboBox entry in its own font, followed by the box's sample text
 * (its fontFamily) when it has one; the separator entry is drawn as a line.
 */
class FontRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;

	private final FontComboBox owner;
	private final JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);

	FontRenderer(FontComboBox owner) {
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// The separator is returned before the label is set up, so it gets no text or list
		// colours.
		if (value instanceof FontItem && ((FontItem) value).isSeparator())
			return separator;
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof FontItem) {
			FontItem item = (FontItem) value;
			// Separator items never get here, so font is not null at this point.
			setFont(item.font);
			// Index -1 is the box's own display of the selection, which shows the family name
			// without the sample text.
			if (owner.fontFamily != null && index >= 0)
				setText(item.name + ' ' + owner.fontFamily);
		}
		return this;
	}
}
