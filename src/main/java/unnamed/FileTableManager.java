package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The table of files being loaded: a row per file with its type icon and description, its
 * name and its load progress (or load state).
 */
class FileTableManager extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;

    static final int TYPE_COLUMN = 0;
    static final int NAME_COLUMN = 1;
    static final int PROGRESS_COLUMN = 2;

    private final List<ItemEntry> rows = new ArrayList<>();
    final JTable table;

    FileTableManager()
    {
        table = new JTable(this);
        // The column model exists as soon as the JTable is built on this model, which always
        // reports three columns.
        table.getColumnModel().getColumn(TYPE_COLUMN).setCellRenderer(new TooltipIconCellRenderer(this));
        table.getColumnModel().getColumn(PROGRESS_COLUMN).setCellRenderer(new ProgressCellRenderer(this));
    }

    ItemEntry addFile(File file)
    {
        ItemEntry entry = new ItemEntry(file);
        rows.add(entry);
        // Fired after the add, so the table already sees the new last row when it is told about
        // it.
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
        return entry;
    }

    /** Sets the progress of the row's load (see ItemEntry) and redraws the row. */
    void setProgress(int row, int progress)
    {
        // The row must be a valid index, or this throws an IndexOutOfBoundsException.
        rows.get(row).setProgress(progress);
        fireTableRowsUpdated(row, row);
    }

    ItemEntry getRow(int row)
    {
        return rows.get(row);
    }

    @Override
    public int getRowCount()
    {
        return rows.size();
    }

    @Override
    public int getColumnCount()
    {
        return 3;
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        ItemEntry entry = rows.get(row);
        switch (column)
        {
        case TYPE_COLUMN:
            // Returns the entry itself so that the type column's renderer can read its icon and
            // description.
            return entry;
        case NAME_COLUMN:
            return entry.getFile().getName();
        // Covers PROGRESS_COLUMN and any other column index.
        default:
            return Integer.valueOf(entry.getProgress());
        }
    }
}
