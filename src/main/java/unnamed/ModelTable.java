package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;

/**
 * The table of a project's user items (ItemEditorDialog): one row per item (Column), with the
 * columns of ItemColumn. Only a row in edit mode (editRow) and a new row can be changed, and
 * only while the item is enabled.
 */
class ModelTable
{
    private final List<Column> items = new ArrayList<>();
    private final ItemTableModel model = new ItemTableModel();
    private final JXTable table = new JXTable(model);
    private final ModelView modelView = new ModelView();
    private int mode;

    JXTable getTable()
    {
        return table;
    }

    ItemTableModel getModel()
    {
        return model;
    }

    ModelView getModelView()
    {
        return modelView;
    }

    /** Adds an item as the last row; a new item (id 0) can be edited at once. */
    void addItem(Column item)
    {
        // Id 0 marks a new item, which is editable at once.
        if (item.id == 0) item.editMode = true;
        items.add(item);
        // Only the new last row is announced.
        model.fireTableRowsInserted(items.size() - 1, items.size() - 1);
    }

    /** The items, in row order. */
    List<Column> getItems()
    {
        // The list is a copy; the items in it are the table's own.
        return new ArrayList<>(items);
    }

    /** Hides the column of that model index: it keeps its place but gets no width. */
    void hideColumn(int index)
    {
        // The index is the model's, and the column model is in view order, hence the conversion.
        // With every width at 0, the column stays in the model and keeps its values.
        TableColumn column = table.getColumnModel().getColumn(table.convertColumnIndexToView(index));
        column.setMinWidth(0);
        column.setMaxWidth(0);
        column.setPreferredWidth(0);
    }

    int getMode()
    {
        return mode;
    }

    void setMode(int mode)
    {
        this.mode = mode;
    }

    /** The items may have changed: all rows are shown again. */
    void refresh()
    {
        model.fireTableDataChanged();
    }

    /** The table's rows as items. */
    final class ItemTableModel extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;

        /** Lets the row's item be changed. */
        void editRow(int row)
        {
            // A row out of range is ignored.
            if (row < 0 || row >= items.size()) return;
            items.get(row).editMode = true;
            fireTableRowsUpdated(row, row);
        }

        @Override
        public int getRowCount()
        {
            return items.size();
        }

        @Override
        public int getColumnCount()
        {
            return ItemColumn.ALL.length;
        }

        @Override
        public String getColumnName(int column)
        {
            return ItemColumn.ALL[column].getHeader();
        }

        @Override
        public Class<?> getColumnClass(int column)
        {
            return ItemColumn.ALL[column].getType();
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
            Column item = items.get(row);
            // The id and edit mode columns are never editable; the others need the item both
            // enabled and in edit mode.
            return item.enabled && item.editMode && column != ItemColumn.idColumn.getIndex() && column != ItemColumn.editModeColumn.getIndex();
        }

        @Override
        public Object getValueAt(int row, int column)
        {
            Column item = items.get(row);
            switch (column)
            {
            // The cases follow ItemColumn.ALL's order. Any index past 6 gives the comment.
            case 0:
                return Long.valueOf(item.id);
            case 1:
                return Boolean.valueOf(item.editMode);
            case 2:
                return Boolean.valueOf(item.active);
            case 3:
                return item.name;
            case 4:
                return Double.valueOf(item.x);
            case 5:
                return Double.valueOf(item.y);
            case 6:
                return Double.valueOf(item.z);
            default:
                return item.comment;
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column)
        {
            Column item = items.get(row);
            switch (column)
            {
            // Columns 0 and 1 are never set and fire no event. A null text becomes "", and x, y
            // and z need a Number.
            case 2:
                item.active = Boolean.TRUE.equals(value);
                break;
            case 3:
                item.name = value != null ? value.toString() : "";
                break;
            case 4:
                item.x = ((Number) value).doubleValue();
                break;
            case 5:
                item.y = ((Number) value).doubleValue();
                break;
            case 6:
                item.z = ((Number) value).doubleValue();
                break;
            case 7:
                item.comment = value != null ? value.toString() : "";
                break;
            default:
                return;
            }
            fireTableCellUpdated(row, column);
        }
    }

    /** The rows as the table shows them (sorted): the item of a view row. */
    final class ModelView
    {
        /** The item shown in that view row, or null for no row. */
        Column getItemAt(int viewRow)
        {
            // The row is checked against the view's row count, then mapped to the model row, since
            // sorting reorders the view.
            if (viewRow < 0 || viewRow >= table.getRowCount()) return null;
            return items.get(table.convertRowIndexToModel(viewRow));
        }
    }
}
