package unnamed;

import javax.swing.table.DefaultTableModel;

/**
 * The table model of {@link EntryListFrame}'s entry list; its rows are shown, not edited.
 */
public class RowTableModel2 extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	final EntryListFrame owner;

	public RowTableModel2(EntryListFrame owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// No cell is editable, whatever the data, so the rows are shown read-only.
		return false;
	}
}
