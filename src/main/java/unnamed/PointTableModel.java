package unnamed;

import javax.swing.JFrame;
import javax.swing.table.DefaultTableModel;

/**
 * The table model of a sequence's points ({@link SequenceEditDialog}); its rows are shown, not edited.
 */
public class PointTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	final JFrame owner;

	public PointTableModel(JFrame owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Every cell is read-only, so a double click never opens a cell editor, and clicks go only
		// to the mouse listeners.
		return false;
	}
}
