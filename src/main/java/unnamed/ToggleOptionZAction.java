/*
 * Swing action that inverts option Z on the toolbar's controller, then asks the controller to
 * refresh its layout rather than its view.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleOptionZAction extends AbstractAction
{
    final ViewToolBar owner;

    ToggleOptionZAction(ViewToolBar owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.controller.setOptionZ(!owner.controller.isOptionZ());
        owner.controller.refreshLayout();
    }
}
