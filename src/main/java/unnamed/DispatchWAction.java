/*
 * Swing action that forwards each firing to dispatchW on the owning toolbar's controller, which is
 * read at event time.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DispatchWAction extends AbstractAction
{
    final ViewToolBar owner;

    DispatchWAction(ViewToolBar owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.controller.dispatchW();
    }
}
