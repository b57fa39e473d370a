package unnamed;

import java.util.ArrayList;

/**
 * The planning frame's data table: a {@link MainTreeTable} over the data unit.
 */
public class DataTreeTable extends MainTreeTable {
	private static final long serialVersionUID = 1L;

	/**
	 * Every argument goes to MainTreeTable unchanged; this class adds no state or behaviour of its
	 * own.
	 */
	public DataTreeTable(MainUnit unit, ColumnTreeModel model, String[] columns, Attributes2 config, boolean simple,
			int decimals, Attributes2 types, Attributes2 names, ArrayList hidden, Attributes2 repetitions) {
		super(unit, model, columns, config, simple, decimals, types, names, hidden, repetitions);
	}
}
