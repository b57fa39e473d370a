package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A new row selection in the user item table updates the dialog's buttons.
 */
class SelectionListener implements ListSelectionListener
{
    private final ItemEditorDialog owner;

    SelectionListener(ItemEditorDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        // valueIsAdjusting is not checked, so one click may update the buttons several times.
        owner.updateButtons();
    }
}
