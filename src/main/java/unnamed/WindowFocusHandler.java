package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Listens when a window loses or gains focus.
 */
class WindowFocusHandler implements WindowFocusListener
{

    /**
     * Reference to the option dialog.
     */
    final OptionDialog owner;

    /**
     * Creates a new instance.
     *
     * @param owner Reference to the option dialog.
     */
    WindowFocusHandler(OptionDialog owner)
    {
        this.owner = owner;
    }

    /**
     * Listens when a window loses focus.
     */
    @Override
    public void windowLostFocus(WindowEvent e)
    {
        owner.model.focusLost(owner);
    }

    /**
     * Listens when a window is set to the front, i.e. gains focus.
     */
    @Override
    public void windowGainedFocus(WindowEvent e)
    {
        owner.model.focusGained(owner); 
    }
}
