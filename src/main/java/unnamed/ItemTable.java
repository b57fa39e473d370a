package unnamed;

import java.awt.Window;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * The table of the clips linked to a clip ({@link ItemListFrame}): one row selected at a time.
 */
public class ItemTable extends JTable {
	private static final long serialVersionUID = 1L;
	final Window owner;

	public ItemTable(Window owner, TableModel model) {
		super(model);
		this.owner = owner;
		// At most one row is selected, so a selection names a single linked clip.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
