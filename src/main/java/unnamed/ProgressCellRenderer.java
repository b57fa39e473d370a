/*
 * Renders one table cell from the row's ItemEntry, fetched through the shared FileTableManager. A
 * positive progress value returns the entry's own progress bar component instead of this renderer.
 * Zero or a negative value yields a text label from the load states, shown in red unless the state
 * is READY. Any exception is logged and the cell falls back to plain text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ProgressCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
	private static final String errorPrefix;
	static {
		char[] charArray = "".toCharArray();
		int i = 0;
		// each character is XORed with the key 18 and a mask cycling over seven values
		if (charArray.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 119;
				break;
			case 1:
				mask = 61;
				break;
			case 2:
				mask = 78;
				break;
			case 3:
				mask = 98;
				break;
			case 4:
				mask = 30;
				break;
			case 5:
				mask = 65;
				break;
			default:
				mask = 98;
				break;
			}
			charArray[i] = (char) (charArray[i] ^ (18 ^ mask));
			i++;
		} while (i < charArray.length);
		errorPrefix = new String(charArray).intern();
	}
	final FileTableManager model;

	public ProgressCellRenderer(FileTableManager model) {
		this.model = model;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		// Text stays empty unless a load state supplies a label, and whatever was set before an
		// exception is still rendered.
		String text = "";
		try {
			ItemEntry entry = model.getRow(row);
			ProgressBarHandle pb = entry.getProgressHandle();
			int progressValue = entry.getProgress();

			text = "";
			setForeground(Color.BLACK);
			if (progressValue > 0) {
				// Values above 100 are capped, so 150 shows a full bar at 100 while 40 shows 40.
				int progress = progressValue;
				if (progressValue > 100)
					progress = 100;

				pb.getBar().setValue(progress);
				return pb.getBar();

			} else if (progressValue <= 0) {
				// zero or negative values index the load states
				if (ItemEntry.states[-progressValue] != null) {
					text = ItemEntry.states[-progressValue].getLabel();

					if (ItemEntry.states[-progressValue] != LoadState.READY) {
						setForeground(Color.RED);
					}
				}
			}

		} catch (Exception e) {
			Log.logger.error(errorPrefix + e.toString());
		}

		// Reached on the label path and after a caught exception: the superclass applies the
		// selection colours and the text, and this renderer is returned for reuse.
		super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);

		return this;
	}

}
