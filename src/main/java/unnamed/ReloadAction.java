/*
 * Swing action that calls saveFile on the owning file panel when fired; whatever saving or
 * prompting happens lives in that method.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReloadAction extends AbstractAction
{
    private static final long serialVersionUID = 4477947459317147515L;

    final FilePanel owner;

    ReloadAction(FilePanel owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.saveFile();
    }
}
