package unnamed;

import java.util.Date;

import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

/**
 * The table of a catalogue (AppContext2): one row per entry of the listed folder (name, size,
 * date), filtered by the search box it listens to: a row stays when the search filter matches
 * its values, looked up by column name.
 */
public class CatalogTable extends JXTable implements FilterListener {
	private static final long serialVersionUID = 1L;

	/**
	 * The array order is the model's column order: getColumnClass takes index 1 as the size and 2
	 * as the date, and the filter turns names into these indexes.
	 */
	public static final String[] COLUMNS = { "name", "size", "modified" };

	public CatalogTable() {
		super(new DefaultTableModel(COLUMNS, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}

			@Override
			public Class<?> getColumnClass(int column) {
				// The column classes let the sorter compare sizes as numbers and dates as dates,
				// not as text.
				return column == 1 ? Long.class : column == 2 ? Date.class : String.class;
			}
		});
		setSortable(true);
	}

	@Override
	public void filterApplied(FilterEvent event) {
		CompositeFilter filter = event.getFilter();
		// A null filter is treated as a clear, so every row shows again.
		if (filter == null) {
			filterCleared(event);
			return;
		}
		setRowFilter(new RowFilter<TableModel, Integer>() {
			@Override
			public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
				// Column names match case-insensitively, and a name that is no column gives the
				// filter null.
				return filter.matches(name -> {
					for (int i = 0; i < COLUMNS.length; i++) {
						if (COLUMNS[i].equalsIgnoreCase(name)) {
							return entry.getValue(i);
						}
					}
					return null;
				});
			}
		});
	}

	@Override
	public void filterCleared(FilterEvent event) {
		setRowFilter(null);
	}
}
