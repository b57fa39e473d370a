/*
 * Swing action that inverts option Y on the toolbar's controller, then asks the controller to
 * refresh its layout rather than its view.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleOptionYAction extends AbstractAction
{
    final ViewToolBar owner;

    ToggleOptionYAction(ViewToolBar owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.controller.setOptionY(!owner.controller.isOptionY());
        owner.controller.refreshLayout();
    }
}
