package unnamed;

import java.awt.Window;

import javax.swing.table.DefaultTableModel;

/**
 * The table model of the clips linked to a clip ({@link ItemListFrame}); its rows are shown, not edited.
 */
public class ItemTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	final Window owner;

	public ItemTableModel(Window owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// No cell is editable, so the table never opens an editor on a row.
		return false;
	}
}
