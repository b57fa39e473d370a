/*
 * Swing action that carries a name and a host; its actionPerformed body is empty, so firing it has
 * no effect.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction extends AbstractAction
{
    private static final long serialVersionUID = 1L;

    final ActionHost owner;

    NoOpAction(ActionHost owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
    }
}
