/*
 * Renders a cell as a centred 20-pixel icon with a tooltip, both taken from a Described value, and
 * no text. Failures, such as a value that is not Described, are logged and the cell is still
 * drawn.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class TooltipIconCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private static final String errorPrefix;
	static {
		char[] charArray = "".toCharArray();
		int i = 0;
		// each character is XORed with the key 19 and a mask cycling over seven values
		if (charArray.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 113;
				break;
			case 1:
				mask = 37;
				break;
			case 2:
				mask = 96;
				break;
			case 3:
				mask = 90;
				break;
			case 4:
				mask = 59;
				break;
			case 5:
				mask = 47;
				break;
			default:
				mask = 84;
				break;
			}
			charArray[i] = (char) (charArray[i] ^ (19 ^ mask));
			i++;
		} while (i < charArray.length);
		errorPrefix = new String(charArray).intern();
	}
	final FileTableManager model;

	TooltipIconCellRenderer(FileTableManager model) {
		this.model = model;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// This renderer instance is reused across cells, so if the cast fails, the border, tooltip
		// and icon left from the previous cell stay in place.
		try {
			String stringValue = "";
			String tooltipValue = "";
			String iconValue = "";

			tooltipValue = ((Described) value).getDescription();
			iconValue = ((Described) value).getIconName();

			this.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
			this.setToolTipText(tooltipValue);
			this.setIcon(IconLoader.loadSizedIcon(iconValue, 20));
			this.setHorizontalAlignment(SwingConstants.CENTER);

		} catch (Exception e) {
			Log.logger.error(errorPrefix + e.toString());
		}
		// Passing an empty string as the value leaves the superclass to set the colours and blank
		// text, while the icon set above stays.
		super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);

		return this;
	}
}
