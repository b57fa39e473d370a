package unnamed;

import java.util.HashMap;

/**
 * The data of an {@link EditListener} event: the changed values under their keys.
 *
 * The sequence editor names it {@link ChangeSet}.
 */
public class ValueEvent {
	/**
	 * One value per key; put replaces any earlier value. A missing key and a null value both read
	 * as null.
	 */
	private final HashMap<String, Object> values = new HashMap<String, Object>();

	public Object get(String key) {
		return values.get(key);
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}
}
