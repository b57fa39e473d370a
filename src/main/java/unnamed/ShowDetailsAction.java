/*
 * Swing action that delegates to openFiles on the owning file panel each time it fires; the panel
 * is its only state.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowDetailsAction extends AbstractAction
{
    private static final long serialVersionUID = 5985846817791362477L;

    final FilePanel owner;

    ShowDetailsAction(FilePanel owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.openFiles();
    }
}
