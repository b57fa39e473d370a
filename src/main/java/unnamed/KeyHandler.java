package unnamed;

import java.awt.event.KeyEvent;

/**
 * A window or dialog that takes part in the program's key handling: the
 * application (addKeyHandler/removeKeyHandler) offers it a key, and it answers
 * whether it takes the key.
 *
 * The implementers name that one method differently: handleKey,
 * handleKeyEvent, consumeKey, consumeKeyEvent, processKey, acceptsKey,
 * acceptKey, canHandleKey, handleNavigationKey. Each name is a default method
 * that hands the key on to the next name, the last answers false, so calling
 * {@link #handleKey} reaches whichever of them an implementer wrote.
 * {@link #isInactive} tells that the handler takes no keys at the moment.
 */
public interface KeyHandler {

	/**
	 * Callers use this name. If an implementer writes two names of the chain, calls through here
	 * stop at the earlier one. One that writes none always answers false.
	 */
	default boolean handleKey(KeyEvent e) {
		return handleKeyEvent(e);
	}

	default boolean handleKeyEvent(KeyEvent e) {
		return consumeKey(e);
	}

	default boolean consumeKey(KeyEvent e) {
		return consumeKeyEvent(e);
	}

	default boolean consumeKeyEvent(KeyEvent e) {
		return processKey(e);
	}

	default boolean processKey(KeyEvent e) {
		return acceptsKey(e);
	}

	default boolean acceptsKey(KeyEvent e) {
		return acceptKey(e);
	}

	default boolean acceptKey(KeyEvent e) {
		return canHandleKey(e);
	}

	default boolean canHandleKey(KeyEvent e) {
		return handleNavigationKey(e);
	}

	default boolean handleNavigationKey(KeyEvent e) {
		return false;
	}

	/**
	 * Handlers are active unless they override this.
	 */
	default boolean isInactive() {
		return false;
	}
}
