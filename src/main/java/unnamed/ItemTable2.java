package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * The entry table of {@link StationEditor}: one row selected at a time.
 */
public class ItemTable2 extends JTable {
	private static final long serialVersionUID = 1L;
	final StationEditor owner;

	public ItemTable2(StationEditor owner, TableModel model) {
		super(model);
		this.owner = owner;
		// At most one row is selected, so a selection names a single entry.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
