/*
 * Reports a StationEditor's window focus changes to the focus tracker of the given AppContext4,
 * marking the editor focused on gain and unfocused on loss.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class PanelFocusListener implements WindowFocusListener {
    final StationEditor owner;
    /**
     * The shared context whose tracker receives both calls.
     */
    private final AppContext4 frameHandler;

    PanelFocusListener(StationEditor owner, AppContext4 frameHandler) {
        this.owner = owner;
        this.frameHandler = frameHandler;
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        frameHandler.getFocusTracker().windowUnfocused(this.owner);
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        frameHandler.getFocusTracker().windowFocused(this.owner);
    }
}
