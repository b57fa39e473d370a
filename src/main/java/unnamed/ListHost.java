package unnamed;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A panel that shows a list of cells, each drawn by an ItemRenderer (with or without the
 * cells' coloured borders).
 */
class ListHost extends JPanel
{
    private static final long serialVersionUID = 1L;

    final JList<Cell> list;

    ListHost(Cell[] cells, boolean showBorder)
    {
        super(new BorderLayout());
        // The list is built over a fixed array, so cells can't be added to or removed from it
        // later.
        list = new JList<>(cells);
        // The renderer is given this host.
        list.setCellRenderer(new ItemRenderer(this, showBorder));
        add(new JScrollPane(list), BorderLayout.CENTER);
    }
}
