/*
 * Swing action that opens the patch dialog parented to the window containing its owning panel,
 * passing the ProjectManager mode read at event time and false.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowInfoAction extends AbstractAction
{
    private static final long serialVersionUID = 1L;

    final FilePanel owner;

    ShowInfoAction(FilePanel owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        ProjectManager manager = ProjectManager.getInstance();
        PatchDialog.showPatchDialog(javax.swing.SwingUtilities.getWindowAncestor(owner),
                manager.getMode(), false);
    }
}
