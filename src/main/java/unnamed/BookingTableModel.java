package unnamed;

import javax.swing.JFrame;
import javax.swing.table.DefaultTableModel;

/**
 * The table model of a clip's visibility tracks ({@link ReservationFrame}); its rows are shown, not edited.
 */
public class BookingTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	final JFrame owner;

	public BookingTableModel(JFrame owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Every cell is read-only, so the table never opens an editor on a row.
		return false;
	}
}
