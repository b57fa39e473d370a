package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A keyed bag of attributes (settings, bindings, row values, results …) that
 * keeps the order in which keys were put, with typed getters that take a
 * default, and an optional second value per key (putPair/getSecond).
 *
 * Other names: {@link PropertyMap} (its interface). Within this class
 * {@code has}/{@code containsKey}, {@code set}/{@code put},
 * {@code getValue}/{@code get}, {@code get(key, def)}/{@code getOrDefault}
 * and {@code lookup}/{@code getString} are the same members under two names.
 */
public class Attributes2 implements PropertyMap {

	/**
	 * Insertion order drives getKey, keys and entries. Re-putting an existing key keeps its place.
	 */
	private final LinkedHashMap<Object, Object> values = new LinkedHashMap<>();
	/**
	 * The second values by key; they are never iterated, so their order doesn't matter.
	 */
	private final HashMap<Object, Object> seconds = new HashMap<>();

	public Attributes2() {
	}

	@Override
	public Object put(Object key, Object value) {
		// A plain put drops any second value for the key; only putPair sets one.
		seconds.remove(key);
		return values.put(key, value);
	}

	public void set(Object key, Object value) {
		put(key, value);
	}

	/** Puts the first value under the key (what get returns) and keeps the second beside it. */
	public void putPair(Object key, Object first, Object second) {
		values.put(key, first);
		seconds.put(key, second);
	}

	public void putAll(Attributes2 other) {
		if (other != null) {
			// The other map's seconds overwrite ours. A key that has a second here but none in the
			// other map keeps its second here.
			values.putAll(other.values);
			seconds.putAll(other.seconds);
		}
	}

	@Override
	public Object get(Object key) {
		return values.get(key);
	}

	public Object getValue(Object key) {
		return values.get(key);
	}

	public Object getSecond(Object key) {
		return seconds.get(key);
	}

	/** The value, or the default when there is none. */
	@SuppressWarnings("unchecked")
	public <T> T get(Object key, T defaultValue) {
		Object value = values.get(key);
		// A stored null counts as absent. A value of the wrong type throws ClassCastException
		// where the caller uses it.
		return value != null ? (T) value : defaultValue;
	}

	public <T> T getOrDefault(Object key, T defaultValue) {
		return get(key, defaultValue);
	}

	public boolean containsKey(Object key) {
		return values.containsKey(key);
	}

	public boolean has(Object key) {
		return values.containsKey(key);
	}

	/** The value's text, "" for none. */
	public String getString(Object key) {
		return getString(key, "");
	}

	public String getString(Object key, String defaultValue) {
		Object value = values.get(key);
		return value != null ? value.toString() : defaultValue;
	}

	public String lookup(Object key, String defaultValue) {
		return getString(key, defaultValue);
	}

	public int getInt(Object key, int defaultValue) {
		Object value = values.get(key);
		// Numbers are truncated (2.9 gives 2). Text is trimmed and parsed, so " 42 " gives 42 and
		// "2.9" gives the default.
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return value != null ? Integer.parseInt(value.toString().trim()) : defaultValue;
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	@Override
	public float getFloat(Object key, float defaultValue) {
		Object value = values.get(key);
		if (value instanceof Number) {
			return ((Number) value).floatValue();
		}
		try {
			return value != null ? Float.parseFloat(value.toString().trim()) : defaultValue;
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public double getDouble(Object key, double defaultValue) {
		Object value = values.get(key);
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			return value != null ? Double.parseDouble(value.toString().trim()) : defaultValue;
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public boolean getBoolean(Object key, boolean defaultValue) {
		Object value = values.get(key);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		// Any text other than "true" in any case reads as false, even when the default is true.
		// For example, "yes" gives false.
		return value != null ? Boolean.parseBoolean(value.toString().trim()) : defaultValue;
	}

	/** The key at that place in put order. */
	public Object getKey(int index) {
		int i = 0;
		// A linear walk, so each call costs time in proportion to the index.
		for (Object key : values.keySet()) {
			if (i++ == index) {
				return key;
			}
		}
		throw new IndexOutOfBoundsException(index);
	}

	public int size() {
		return values.size();
	}

	public void clear() {
		values.clear();
		seconds.clear();
	}

	/** The keys in put order (a copy). */
	public List<Object> keys() {
		return new ArrayList<>(values.keySet());
	}

	/** The entries themselves (key, value), in put order. */
	@SuppressWarnings("rawtypes")
	public Set entrySet() {
		// A live view: removing through it changes the values but leaves the seconds.
		return values.entrySet();
	}

	/** The entries as text (key and value as strings), in put order. */
	@Override
	public List<Map.Entry<String, String>> entries() {
		List<Map.Entry<String, String>> list = new ArrayList<>();
		for (Map.Entry<Object, Object> entry : values.entrySet()) {
			// Null keys and null values stay null instead of becoming "null".
			list.add(new AbstractMap.SimpleImmutableEntry<>(
					entry.getKey() == null ? null : entry.getKey().toString(),
					entry.getValue() == null ? null : entry.getValue().toString()));
		}
		return list;
	}

	/** The list put under the key; an empty list when the key holds none. */
	public List<?> getList(Object key) {
		Object value = values.get(key);
		// The empty list is not stored, so additions to it are lost.
		return value instanceof List ? (List<?>) value : new ArrayList<Object>();
	}

	/** Puts all the other map's entries into this one (same as {@link #putAll(Attributes2)}). */
	public void copyFrom(Attributes2 other) {
		putAll(other);
	}

	/** Empties the map (clear's other name: PathPlanner). */
	public void reset() {
		clear();
	}
}
