/*
 * Swing action that returns the timer frame to its first mode. When a listener exists it
 * deactivates both of the listener's flags; with or without a listener, it then selects the first
 * mode button and deselects the second.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectModeAction extends AbstractAction
{
    final UnitTimerFrame owner;

    SelectModeAction(UnitTimerFrame owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (owner.listener != null)
        {
            owner.listener.setFirstActive(false);
            owner.listener.setSecondActive(false);
        }
        owner.firstModeButton.setSelected(true);
        owner.secondModeButton.setSelected(false);
    }
}
