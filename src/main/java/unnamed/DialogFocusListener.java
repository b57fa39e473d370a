package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class DialogFocusListener implements WindowFocusListener {
    final EntryEditDialog owner;
    private final AppContext4 frameHandler;

    DialogFocusListener(EntryEditDialog owner, AppContext4 frameHandler) {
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
