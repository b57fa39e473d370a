/*
 * Swing action that carries a name and a host; its actionPerformed body is empty, so firing it
 * changes nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpLinkAction extends AbstractAction
{
    private static final long serialVersionUID = -5290487863856268655L;

    final ActionHost owner;

    NoOpLinkAction(ActionHost owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
    }
}
