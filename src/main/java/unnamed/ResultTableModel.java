package unnamed;

import javax.swing.table.DefaultTableModel;

/**
 * The result table model of {@link FormPanel}: its rows are shown, not edited.
 */
public class ResultTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	final FormPanel owner;

	public ResultTableModel(FormPanel owner, Object[][] data, String[] columnNames) {
		super(data, columnNames);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// No cell is editable, whatever the data, so the rows are shown read-only.
		return false;
	}
}
