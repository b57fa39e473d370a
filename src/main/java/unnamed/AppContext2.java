package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The host of the program's tool dialogs (AnnotationDialog): it knows the user's workspace
 * and the dialogs that are open. While a dialog that handles keys (a KeyHandler) is open, the
 * keys typed in it are offered to it first.
 */
public class AppContext2 {
	private final List<Window> dialogs = new ArrayList<>();
	private final KeyEventDispatcher dispatcher = this::dispatchKey;

	/** The user's workspace. */
	public Workspace getWorkspace() {
		return Settings2.getInstance().getWorkspace();
	}

	/** The dialogs open now. */
	public List<Window> getDialogs() {
		return new ArrayList<>(dialogs);
	}

	public void dialogOpened(Window dialog) {
		if (!dialogs.contains(dialog)) {
			dialogs.add(dialog);
		}
		if (dialogs.size() == 1) {
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(dispatcher);
		}
	}

	public void dialogClosed(Window dialog) {
		dialogs.remove(dialog);
		if (dialogs.isEmpty()) {
			KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(dispatcher);
		}
	}

	private boolean dispatchKey(KeyEvent e) {
		Window window = e.getComponent() == null ? null : SwingUtilities.getWindowAncestor(e.getComponent());
		if (e.getComponent() instanceof Window) {
			window = (Window) e.getComponent();
		}
		if (window instanceof KeyHandler && dialogs.contains(window) && !((KeyHandler) window).isInactive()) {
			return ((KeyHandler) window).handleKey(e);
		}
		return false;
	}
}
