package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes a dialog when its window is closed (FilePickerDialog, PlacementDialog).
 */
public class WindowCloser extends WindowAdapter {
	private final Window window;

	public WindowCloser(Window window) {
		this.window = window;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Disposes on the close request itself, whatever default close operation the window has.
		window.dispose();
	}
}
