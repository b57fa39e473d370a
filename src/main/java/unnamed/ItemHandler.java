package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A handler registered with the {@link Dispatcher} for a kind of items (those of a class): its
 * type, its arguments and the action it offers in their property panels.
 */
public class ItemHandler implements Event {
	private final ItemType type;
	private final Class<?> itemClass;
	private final List<Argument> arguments;
	private final Action2 action;

	public ItemHandler(ItemType type, Class<?> itemClass, List<Argument> arguments, Action2 action) {
		this.type = type;
		this.itemClass = itemClass;
		// A null list becomes a new empty one, so getArguments never returns null; a given list is
		// kept as is.
		this.arguments = arguments == null ? new ArrayList<Argument>() : arguments;
		this.action = action;
	}

	public ItemType getType() {
		return type;
	}

	public List<Argument> getArguments() {
		return arguments;
	}

	public Action2 getAction() {
		return action;
	}

	/** Whether the handler is for this item. */
	public boolean appliesTo(Object item) {
		// isInstance also accepts subclasses of the class; a null item never applies.
		return item != null && itemClass.isInstance(item);
	}
}
