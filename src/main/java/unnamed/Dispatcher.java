package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The registry of the item handlers: hands the handlers of an item to a consumer, and gives
 * the action a handler offers for an item.
 */
public class Dispatcher {
	private static final Dispatcher instance = new Dispatcher();

	private final List<ItemHandler> handlers = new ArrayList<ItemHandler>();
	private int debugLevel;
	private String lastError;

	public static Dispatcher getInstance() {
		return instance;
	}

	/**
	 * A handler registered twice is handed over twice; unregister removes one entry.
	 */
	public void register(ItemHandler handler) {
		handlers.add(handler);
	}

	public void unregister(ItemHandler handler) {
		handlers.remove(handler);
	}

	/** The number of registered handlers. */
	public int size() {
		return handlers.size();
	}

	public int getDebugLevel() {
		return debugLevel;
	}

	/**
	 * The same value as getDebugLevel.
	 */
	public int getLevel() {
		return debugLevel;
	}

	public void setDebugLevel(int level) {
		debugLevel = level;
	}

	/** The error of the last handler that failed, or null. */
	public String getLastError() {
		return lastError;
	}

	/**
	 * Hands every handler of the item to the consumer.
	 * @return whether a handler was handed over without failing
	 */
	@SuppressWarnings("unchecked")
	public boolean dispatch(Consumer<?> consumer, Object item) {
		boolean handled = false;
		// The loop runs over a copy, so a consumer that registers or unregisters handlers causes
		// no ConcurrentModificationException.
		for (ItemHandler handler : new ArrayList<ItemHandler>(handlers)) {
			if (!handler.appliesTo(item)) {
				continue;
			}
			try {
				((Consumer<Object>) consumer).accept(handler);
				// Set once any handler succeeds, even if later ones fail.
				handled = true;
			} catch (RuntimeException e) {
				// One failing handler doesn't stop the rest; only the latest message is kept, as
				// the text "null" when the exception has none.
				lastError = String.valueOf(e.getMessage());
				Log.logger.error(Log.format(e));
			}
		}
		return handled;
	}

	public boolean forEachHandler(Consumer<?> consumer, Object item) {
		return dispatch(consumer, item);
	}

	/** The column of a list that a sublist column argument names: a user-defined property, or null. */
	public Action2 findAction(String name, ListItem list) {
		// The lookup uses the upper-cased name, so "diameter" and "DIAMETER" find the same
		// property.
		return name == null ? null : Property.findInAll(name.toUpperCase());
	}

	/** What the handler offers for the item, or null when it is not for the item. */
	public static DispatchResult resolve(ItemHandler handler, Item4 item) {
		if (handler == null || !handler.appliesTo(item)) {
			return null;
		}
		return new DispatchResult(handler.getAction());
	}
}
