package unnamed;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * The table of a clip's visibility tracks ({@link ReservationFrame}): one row selected at a time.
 */
public class BookingTable extends JTable {
	private static final long serialVersionUID = 1L;
	final JFrame owner;

	public BookingTable(JFrame owner, TableModel model) {
		super(model);
		this.owner = owner;
		// Only one row can be selected, so the selection is always a single track.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
