package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window of a {@link ConnectDialog} cancels it.
 */
public class WindowCloseListener2 extends WindowAdapter {
	private final ConnectDialog dialog;

	public WindowCloseListener2(ConnectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Only the closing request is handled here; cancel decides what happens to the window.
		dialog.cancel();
	}
}
