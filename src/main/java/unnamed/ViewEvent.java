package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * An event of a view on its nodes (NodeListener): its context holds the operations' contexts by name.
 */
public class ViewEvent {

	/** The contexts of the event's operations by name. */
	public static class Scope {
		/**
		 * Each event has its own scope, so names set for one event are not seen by another.
		 */
		private final Map<String, Object> values = new HashMap<String, Object>();

		public void put(String name, Object value) {
			values.put(name, value);
		}

		/** The value of the name, or null. */
		public Object lookup(String name) {
			return values.get(name);
		}
	}

	private final Object source;
	private final Scope context = new Scope();

	public ViewEvent(Object source) {
		this.source = source;
	}

	public Object getSource() {
		return source;
	}

	public Scope getContext() {
		return context;
	}
}
