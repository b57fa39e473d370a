package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How a control or property is offered: hidden, editable, shown read-only or disabled.
 * Some files call the same states ItemState; every constant here is an {@link ItemState},
 * so both names take the same values.
 */
public class ComponentState {
	/**
	 * This must be declared before the constants, because their constructors add to it during
	 * class initialization.
	 */
	private static final Map<String, ComponentState> BY_NAME = new LinkedHashMap<String, ComponentState>();

	public static final ItemState HIDDEN = new ItemState("HIDDEN");
	public static final ItemState ENABLED = new ItemState("ENABLED");
	public static final ItemState READ_ONLY = new ItemState("READ_ONLY");
	public static final ItemState DISABLED = new ItemState("DISABLED");

	private final String name;
	private final int ordinal;

	ComponentState(String name) {
		this.name = name;
		// Ordinals follow creation order: HIDDEN 0, ENABLED 1, READ_ONLY 2, DISABLED 3.
		this.ordinal = BY_NAME.size();
		BY_NAME.put(name, this);
	}

	public String name() {
		return name;
	}

	public int ordinal() {
		return ordinal;
	}

	@Override
	public String toString() {
		return name;
	}

	public static ComponentState[] values() {
		return BY_NAME.values().toArray(new ComponentState[0]);
	}

	/**
	 * The state of this name.
	 * @throws IllegalArgumentException when no state has the name
	 */
	public static ItemState valueOf(String name) {
		ComponentState state = BY_NAME.get(name);
		if (state == null) {
			throw new IllegalArgumentException(String.valueOf(name));
		}
		// The cast holds for the constants above, since each is an ItemState.
		return (ItemState) state;
	}
}
