package unnamed;

import javax.swing.table.DefaultTableModel;

/**
 * The table model of {@link StationEditor}'s entry list; its rows are shown, not edited.
 */
public class ItemTableModel2 extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	final StationEditor owner;

	public ItemTableModel2(StationEditor owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// No cell is editable, so the table never opens an editor on an entry.
		return false;
	}
}
