package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Helpers of the window tests: finding components in a window, and answering a modal dialog
 * from a timer so that a test never stays blocked.
 */
final class TestWindows {
	private TestWindows() {
	}

	/**
	 * Depth first, with parents before their children, as in TestHelp.
	 */
	static <T> List<T> findAll(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(root, type, found);
		return found;
	}

	static <T> T find(Container root, Class<T> type) {
		List<T> found = findAll(root, type);
		return found.isEmpty() ? null : found.get(0);
	}

	private static <T> void collect(Container root, Class<T> type, List<T> out) {
		for (Component child : root.getComponents()) {
			if (type.isInstance(child)) {
				out.add(type.cast(child));
			}
			if (child instanceof Container) {
				collect((Container) child, type, out);
			}
		}
	}

	/**
	 * Until it has acted once, looks every 200 ms for a showing dialog that the test accepts
	 * and hands it to the action (on the event thread).
	 */
	static Timer answer(Predicate<JDialog> accept, java.util.function.Consumer<JDialog> action) {
		// The listener is added next, because it needs the timer in order to stop it.
		Timer timer = new Timer(200, null);
		timer.addActionListener(e -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && accept.test((JDialog) window)) {
					// Stopped before the action, so the timer cannot fire again while the action
					// runs, for example under a modal dialog's event loop.
					timer.stop();
					action.accept((JDialog) window);
					return;
				}
			}
		});
		timer.start();
		// Returned so the caller can stop it if no dialog ever shows.
		return timer;
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}
}
