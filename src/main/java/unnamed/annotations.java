package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The register of objects whose values are exposed to the rest of the program (their
 * methods marked {@link annotations.Exposed}): SequenceEditDialog registers its point editor.
 * (The package {@code annotations} holds the marks themselves.)
 */
public class annotations {
	private static final List<Object> registered = new ArrayList<Object>();

	public static void register(Object o) {
		synchronized (registered) {
			// contains uses equals, so equal objects are registered once and unregister removes
			// that single entry.
			if (!registered.contains(o)) {
				registered.add(o);
			}
		}
	}

	public static void unregister(Object o) {
		synchronized (registered) {
			registered.remove(o);
		}
	}

	public static List<Object> getRegistered() {
		synchronized (registered) {
			// A copy, so callers iterate without holding the lock. Registered objects stay
			// referenced until they are unregistered.
			return new ArrayList<Object>(registered);
		}
	}
}
