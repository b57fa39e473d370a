package unnamed;

import java.util.ArrayList;

/**
 * The planning frame's ticket table: a {@link MainTreeTable} over the ticket unit.
 */
public class TicketTreeTable extends MainTreeTable {
	private static final long serialVersionUID = 1L;

	public TicketTreeTable(MainUnit unit, ColumnTreeModel model, String[] columns, Attributes2 config, boolean simple,
			int decimals, Attributes2 types, Attributes2 names, ArrayList hidden, Attributes2 repetitions) {
		// All arguments are passed on to MainTreeTable as they are.
		super(unit, model, columns, config, simple, decimals, types, names, hidden, repetitions);
	}
}
