package unnamed;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * The table of a sequence's points ({@link SequenceEditDialog}): one row selected at a time.
 */
public class PointTable extends JTable {
	private static final long serialVersionUID = 1L;
	final JFrame owner;

	public PointTable(JFrame owner, TableModel model) {
		super(model);
		this.owner = owner;
		// Single selection: the dialog never gets a range of point rows at once.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
