/*
 * Swing action that inverts option X on the toolbar's controller; unlike the other toolbar
 * toggles, it calls no refresh method itself.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleOptionXAction extends AbstractAction
{
    final ViewToolBar owner;

    ToggleOptionXAction(ViewToolBar owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.controller.setOptionX(!owner.controller.isOptionX());
    }
}
