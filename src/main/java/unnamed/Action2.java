package unnamed;

/**
 * A named key: of an item's properties, of an action or of a column. Enums of keys
 * implement it; {@link #getLabel()} gives the message shown for the key.
 */
public interface Action2 {

	String name();

	/** The message shown for this key. */
	default Messages getLabel() {
		// Builds a new message on each call, keyed by the constant's name.
		return new Messages(name());
	}

	/**
	 * This key as the given key type, or null when it is of another type.
	 */
	default <T> T unwrap(Class<T> type) {
		// Returns null instead of throwing when the key is of another type.
		return type.isInstance(this) ? type.cast(this) : null;
	}

	/** Same as {@link #unwrap} (the sections' name). */
	default <T> T as(Class<T> type) {
		return unwrap(type);
	}

	/** What is known of the key's values (Config: the kind of number it takes). */
	interface Descriptor {
		/** The parameters of the key's values, or null when it has none. */
		PipeParams getParams();
	}

	/** The key's descriptor: one without parameters unless the key type gives them. */
	default Descriptor getDescriptor() {
		// Each call gives a new descriptor whose parameters are always null.
		return () -> null;
	}
}
