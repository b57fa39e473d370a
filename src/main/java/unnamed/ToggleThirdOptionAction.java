/*
 * Swing action that flips the owner's third option and then marks the owner not dirty, in that
 * order, on each firing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleThirdOptionAction extends AbstractAction
{
    final OptionsOwner owner;

    ToggleThirdOptionAction(OptionsOwner owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.setThirdOption(!owner.isThirdOption());
        owner.setDirty(false);
    }
}
