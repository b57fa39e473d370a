package unnamed;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The table of the planning frame's match summary (CalendarFrame.showSummaryDialog): the matches' text
 * columns are read only, the last column is the check box that chooses a match.
 */
public class SummaryTable extends JTable {
	private static final long serialVersionUID = 1L;

	final CalendarFrame frame;

	public SummaryTable(CalendarFrame frame, DefaultTableModel model) {
		super(model);
		this.frame = frame;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Reporting Boolean for the last column makes JTable draw and edit it as a check box;
		// every other column shows as text.
		return column == getColumnCount() - 1 ? Boolean.class : String.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Only the check box column is editable, so the match texts stay read only.
		return column == getColumnCount() - 1;
	}
}
