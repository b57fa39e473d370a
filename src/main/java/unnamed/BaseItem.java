package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.UUID;
import java.util.stream.Stream;

/**
 * Base of the program's items: an identifier, named attributes (user-defined properties
 * among them, see {@link Property}) and the observers of its properties.
 * A property key reads and writes the attribute of the key's name.
 */
public abstract class BaseItem implements Item4 {
	private final String id = UUID.randomUUID().toString();
	private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();
	private final Map<String, List<Observer>> observers = new HashMap<String, List<Observer>>();
	private boolean readOnly;

	@Override
	public String getId() {
		return id;
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	/**
	 * Sets an attribute and tells its observers.
	 * @param toSave whether the change is one to keep (it is then told to the observers)
	 */
	public void setAttribute(String key, Object value, boolean toSave) {
		attributes.put(key, value);
		if (toSave) {
			notifyChange(key, value);
		}
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	@Override
	public ItemState validate(Action2 key, Object value) {
		return readOnly ? ItemState.READ_ONLY : ItemState.ENABLED;
	}

	@Override
	public Stream<Action2> listKeys() {
		List<Action2> keys = new ArrayList<Action2>();
		for (String name : attributes.keySet()) {
			keys.add(() -> name);
		}
		return keys.stream();
	}

	@Override
	public Object getValue(Action2 key) {
		return getAttribute(key.name());
	}

	@Override
	public boolean applyValue(Action2 key, Object value, boolean notify) {
		if (readOnly) {
			return false;
		}
		setAttribute(key.name(), value, notify);
		return true;
	}

	@Override
	public void addObserver(Action2 key, Observer observer) {
		observers.computeIfAbsent(key.name(), k -> new ArrayList<Observer>()).add(observer);
	}

	@Override
	public void removeObserver(Action2 key, Observer observer) {
		List<Observer> list = observers.get(key.name());
		if (list != null) {
			list.remove(observer);
		}
	}

	@Override
	public void notifyChange(Action2 key, Object newValue) {
		notifyChange(key.name(), newValue);
	}

	private void notifyChange(String key, Object newValue) {
		List<Observer> list = observers.get(key);
		if (list != null) {
			for (Observer observer : new ArrayList<Observer>(list)) {
				observer.update(null, newValue);
			}
		}
	}
}
