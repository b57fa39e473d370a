package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AlwaysOnTopAction extends AbstractAction
{
    final FrameOwner owner;

    AlwaysOnTopAction(FrameOwner owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.setAlwaysOnTop(owner.alwaysOnTopBox.isSelected());
    }
}
