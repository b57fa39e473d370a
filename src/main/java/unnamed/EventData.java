package unnamed;

import java.util.HashMap;

/**
 * The data of a {@link DialogListener} event: values under their keys (the
 * controller, the document list, the document ...).
 *
 * The planning frame names it {@link UnitEvent}.
 */
public class EventData {
	private final HashMap<String, Object> values = new HashMap<String, Object>();

	public Object get(String key) {
		// Returns null both for a missing key and for a key put with null.
		return values.get(key);
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}
}
