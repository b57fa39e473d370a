package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A row of ItemListDialog: an entry's name on the left, its value on the right (the pair that
 * CheckRunner.lookup gives).
 */
class ItemRow extends JPanel
{
    private static final long serialVersionUID = 1L;

    final JLabel nameLabel;
    final JLabel valueLabel;

    /**
     * Missing entries become empty labels. A one-entry row shows only the name, and entries past
     * the second are not shown.
     */
    ItemRow(String[] row)
    {
        super(new BorderLayout(10, 0));
        setBorder(new EmptyBorder(2, 4, 2, 4));
        nameLabel = new JLabel(row.length > 0 ? row[0] : "");
        valueLabel = new JLabel(row.length > 1 ? row[1] : "");
        add(nameLabel, BorderLayout.WEST);
        add(valueLabel, BorderLayout.CENTER);
    }
}
