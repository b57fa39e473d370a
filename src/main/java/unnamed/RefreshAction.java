/*
 * Swing action that calls refresh on its Refreshable owner each time it fires, and keeps no state
 * of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshAction extends AbstractAction
{
    final Refreshable owner;

    RefreshAction(Refreshable owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.refresh();
    }
}
