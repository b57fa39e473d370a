package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

/**
 * The frame of a window that handles keys itself ({@link KeyHandler}): while the frame has the focus, each key
 * pressed in it is offered to the handler first, and a key the handler takes goes no further.
 */
public class WindowFrame extends ParentFrame {
	private static final long serialVersionUID = 1L;

	private final KeyHandler handler;
	private final KeyEventDispatcher dispatcher;

	public WindowFrame(KeyHandler handler) {
		this.handler = handler;
		// Checked in order: only key presses, only while this frame is focused and the handler
		// active. A true from handleKey ends dispatch.
		this.dispatcher = e -> e.getID() == KeyEvent.KEY_PRESSED && isFocused() && !this.handler.isInactive()
				&& this.handler.handleKey(e);
		// Registered with the global focus manager, so dispose must remove it or the manager keeps
		// a reference to this frame.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(dispatcher);
	}

	public KeyHandler getKeyHandler() {
		return handler;
	}

	@Override
	public void dispose() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(dispatcher);
		super.dispose();
	}
}
