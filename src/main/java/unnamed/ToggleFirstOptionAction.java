/*
 * Swing action that flips the owner's first option and then marks the owner not dirty, in that
 * order, on each firing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleFirstOptionAction extends AbstractAction
{
    final OptionsOwner owner;

    ToggleFirstOptionAction(OptionsOwner owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.setFirstOption(!owner.isFirstOption());
        owner.setDirty(false);
    }
}
