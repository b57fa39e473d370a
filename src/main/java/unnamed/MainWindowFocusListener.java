package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * While the {@link MainWindow} has the focus it is one of the application's key handlers.
 */
public class MainWindowFocusListener implements WindowFocusListener {
	private final MainWindow window;

	public MainWindowFocusListener(MainWindow window) {
		this.window = window;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		if (window.getProject() != null) {
			// The window handles keys only while it has the focus; without a project, nothing
			// changes.
			window.getProject().addKeyHandler(window);
		}
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		if (window.getProject() != null) {
			window.getProject().removeKeyHandler(window);
		}
	}
}
