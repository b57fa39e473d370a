package unnamed;

/**
 * A named key: of an item's properties, of an action or of a column. Enums of keys
 * implement it; {@link #getLabel()} gives the message shown for the key.
 */
public interface Action2 {

	String name();

	/** The message shown for this key. */
	default Messages getLabel() {
		return new Messages(name());
	}

	/**
	 * This key as the given key type, or null when it is of another type.
	 */
	default <T> T unwrap(Class<T> type) {
		return type.isInstance(this) ? type.cast(this) : null;
	}
}
