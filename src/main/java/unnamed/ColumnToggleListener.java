package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The edition check box of ExportDialog: shows or hides the edition's column of the matrix.
 */
public class ColumnToggleListener implements ActionListener {
	private final ExportDialog dialog;
	private final int column;

	public ColumnToggleListener(ExportDialog dialog, int column) {
		this.dialog = dialog;
		this.column = column;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Every click passes the same column and widths. Whether the column shows is decided in
		// setColumnWidths, not from the event.
		dialog.setColumnWidths(column, 70, 100);
	}
}
