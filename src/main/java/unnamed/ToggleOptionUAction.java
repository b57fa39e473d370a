/*
 * Swing action that inverts option U on the toolbar's controller and then refreshes the
 * controller's view so the change is shown.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleOptionUAction extends AbstractAction
{
    final ViewToolBar owner;

    ToggleOptionUAction(ViewToolBar owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.controller.setOptionU(!owner.controller.isOptionU());
        owner.controller.refreshView();
    }
}
