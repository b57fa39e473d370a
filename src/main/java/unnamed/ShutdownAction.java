/*
 * Swing action that calls shutdown on the shared ClContext instance when fired; the call goes
 * through that global context rather than the file panel.
 */
package unnamed;

import java.awt.event.ActionEvent;

import bench.ClContext;

import javax.swing.AbstractAction;

class ShutdownAction extends AbstractAction
{
    private static final long serialVersionUID = 4985700926601940098L;

    final FilePanel owner;

    ShutdownAction(FilePanel owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        ClContext.instance.shutdown();
    }
}
