/*
 * Swing action that clears the shared project selection through the ProjectManager singleton,
 * passing -1 and null, without going through its owning panel.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearSelectionAction extends AbstractAction
{
    private static final long serialVersionUID = -5290487863856268655L;

    final FilePanel owner;

    ClearSelectionAction(FilePanel owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        ProjectManager.getInstance().setSelection(-1, null);
    }
}
