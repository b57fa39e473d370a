/*
 * Swing action that sets the owning frame's always-on-top state to whatever its toggle control
 * shows at the moment the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AlwaysOnTopAction extends AbstractAction
{
    final CalendarFrame owner;

    AlwaysOnTopAction(CalendarFrame owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.setAlwaysOnTop(owner.alwaysOnTopToggle.isSelected());
    }
}
