/*
 * Swing action that flips the owner's second option and then marks the owner not dirty, in that
 * order, on each firing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleSecondOptionAction extends AbstractAction
{
    final OptionsOwner owner;

    ToggleSecondOptionAction(OptionsOwner owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.setSecondOption(!owner.isSecondOption());
        owner.setDirty(false);
    }
}
