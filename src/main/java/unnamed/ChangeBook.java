package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The change notifications of a model: listeners are told of each change fired (its kind, the model, whether it
 * is part of a longer change, and a detail).
 */
public class ChangeBook {

	/** A change as the listeners get it. */
	public static class Change {
		private final ChangeEvent2 event;
		private final ModelSource source;
		private final boolean partial;
		private final Object detail;

		Change(ChangeEvent2 event, ModelSource source, boolean partial, Object detail) {
			this.event = event;
			this.source = source;
			this.partial = partial;
			this.detail = detail;
		}

		public ChangeEvent2 getEvent() {
			return event;
		}

		public ModelSource getSource() {
			return source;
		}

		public boolean isPartial() {
			return partial;
		}

		public Object getDetail() {
			return detail;
		}
	}

	/**
	 * Listeners are called in the order they were added. A listener added twice is called twice,
	 * and remove takes out one occurrence.
	 */
	private final List<Consumer<Change>> listeners = new ArrayList<>();

	public void addListener(Consumer<Change> listener) {
		listeners.add(listener);
	}

	public void removeListener(Consumer<Change> listener) {
		listeners.remove(listener);
	}

	public void fire(ChangeEvent2 event, ModelSource source, boolean partial, Object detail) {
		// One Change object is shared by all listeners.
		Change change = new Change(event, source, partial, detail);
		// Iterating over a copy lets a listener add or remove listeners while a change is fired;
		// such changes take effect from the next fire. An exception from a listener stops the
		// rest.
		for (Consumer<Change> listener : new ArrayList<>(listeners)) {
			listener.accept(change);
		}
	}
}
