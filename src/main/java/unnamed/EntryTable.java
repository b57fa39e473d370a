package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * The entry table of {@link EntryListFrame}: one row selected at a time.
 */
public class EntryTable extends JTable {
	private static final long serialVersionUID = 1L;
	final EntryListFrame owner;

	public EntryTable(EntryListFrame owner, TableModel model) {
		super(model);
		this.owner = owner;
		// Single selection means exactly one row is the entry the frame acts on.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
