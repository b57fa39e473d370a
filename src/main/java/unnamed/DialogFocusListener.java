package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class DialogFocusListener implements WindowFocusListener {
    final java.awt.Window owner;
    private final AppContext4 frameHandler;

    DialogFocusListener(java.awt.Window owner, AppContext4 frameHandler) {
        this.owner = owner;
        this.frameHandler = frameHandler;
    }

    // A dialog outside a planning project (RecordDialog) keeps its focus in a tracker of its own.
    DialogFocusListener(java.awt.Window owner) {
        this(owner, new AppContext4());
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
