package unnamed;

import java.util.Observer;
import java.util.stream.Stream;

/**
 * An item whose properties are read and written by key ({@link Action2}); the property panels
 * ({@link ItemSource}) are built from it.
 */
public interface Item4 extends Entity {

	/** The key of an element that shows no property. */
	Action2 NO_KEY = () -> "NO_KEY";

	String getId();

	/**
	 * Defaults to getId; implementers may return a different identifier.
	 */
	default String getIdentifier() {
		return getId();
	}

	/** Whether the property of this key can be changed now. */
	ItemState validate(Action2 key, Object value);

	Stream<Action2> listKeys();

	Object getValue(Action2 key);

	/**
	 * By default the same as getValue.
	 */
	default Object getProperty(Action2 key) {
		return getValue(key);
	}

	boolean applyValue(Action2 key, Object value, boolean notify);

	void addObserver(Action2 key, Observer observer);

	void removeObserver(Action2 key, Observer observer);

	void notifyChange(Action2 key, Object newValue);
}
