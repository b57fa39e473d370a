package unnamed;

import java.util.EventListener;

/**
 * Listener of an editor's value changes: six events, each with its values
 * ({@link ValueEvent}). The clip editor names them a to f; the sequence editor
 * sends the change of a point's origin as {@link #onChange(ChangeSet)}, which
 * is the third (c). Each is a default method, so an implementer writes only
 * the events it hears.
 */
public interface EditListener extends EventListener {

	default void onChange(ChangeSet e) {
		// A ChangeSet is a ValueEvent and goes to c. Overriding c therefore also hears onChange,
		// unless onChange itself is overridden.
		c(e);
	}

	default void a(ValueEvent e) {
	}

	default void b(ValueEvent e) {
	}

	default void c(ValueEvent e) {
	}

	default void d(ValueEvent e) {
	}

	default void e(ValueEvent e) {
	}

	default void f(ValueEvent e) {
	}
}
