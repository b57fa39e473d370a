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
	/**
	 * A new random identifier per instance; it is kept apart from the attributes.
	 */
	private final String id = UUID.randomUUID().toString();
	/**
	 * Insertion order is kept, so listKeys gives keys in the order the attributes were first set.
	 */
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
		// The value is stored either way; toSave only decides whether the observers are told.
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
		// Neither key nor value is checked; the answer depends only on the read-only flag.
		return readOnly ? ItemState.READ_ONLY : ItemState.ENABLED;
	}

	@Override
	public Stream<Action2> listKeys() {
		List<Action2> keys = new ArrayList<Action2>();
		for (String name : attributes.keySet()) {
			// Each key is a new lambda that answers name() only. getValue and applyValue look up
			// by that name, so any key with the same name reaches the same attribute.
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
			// A read-only item refuses the value: nothing is stored and nobody is told.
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
			// Iterates a copy, so an observer may add or remove observers while it is being told.
			for (Observer observer : new ArrayList<Observer>(list)) {
				// Observers get null as the Observable; only the new value is passed.
				observer.update(null, newValue);
			}
		}
	}

	// Imports (ImportResolver): the item's name and the meta data imported for its views.

	/** The item's name (its "name" attribute), or null. */
	public String getName() {
		Object name = getAttribute("name");
		return name == null ? null : name.toString();
	}

	/**
	 * Records that the meta data of the view comes from the file (attribute "meta." and the view's name);
	 * one already there is kept unless {@code overwrite}.
	 */
	public void addMeta(String view, String file, boolean overwrite) {
		String key = "meta." + view;
		// An attribute set to null counts as absent, so it is filled in even without overwrite.
		if (overwrite || getAttribute(key) == null) {
			// Recorded without telling the observers.
			setAttribute(key, file, false);
		}
	}

	// The item as a node of the item tree (KeyPlanItem): its action tree and menu, its file state and
	// its properties by name. A plain item has no file, no tree below it and no menu; items override these.

	/** The item's action set (its children's sets below it); finished when asked. */
	public ActionSet collectTree(boolean finish) {
		ActionSet set = new ActionSet(this);
		if (finish) {
			set.finish();
		}
		return set;
	}

	/** The item's value for the named request (its name, its display value ...); "" for none. */
	public Object dispatch(String request, String... args) {
		return "";
	}

	/** The entries of the item's contextual menu for the view that asks. */
	public java.util.Collection<MenuEntry> buildActions(Object view) {
		return new ArrayList<MenuEntry>();
	}

	/** The text shown for the item: its name. */
	public String getDisplayValue() {
		return getName();
	}

	/** The path of the item's file, or null. */
	public String getPath() {
		return null;
	}

	public String getTypeName() {
		return getClass().getSimpleName();
	}

	public long getLastModified() {
		return 0L;
	}

	protected boolean applyName(String value, boolean notify) {
		setAttribute("name", value, notify);
		return true;
	}

	public boolean isModified() {
		return false;
	}

	public String getComment() {
		return null;
	}

	/** Gives the item another name; false if it can't be renamed (read only). */
	public boolean rename(String value, boolean notify) {
		// Short-circuits, so applyName never runs on a read-only item.
		return !isReadOnly() && applyName(value, notify);
	}

	public boolean isLocked() {
		return isReadOnly();
	}

	/** Saves the item to its file; false when it has none. */
	public boolean save(boolean force, boolean notify) {
		return false;
	}

	public String getVersion() {
		return null;
	}

	protected boolean applyDate(java.util.Date date, boolean notify) {
		return false;
	}

	/** The item's property of the name: its attribute. */
	public Object getProperty(String key) {
		return getAttribute(key);
	}

	public void setProperty(String key, Object value, boolean notify) {
		setAttribute(key, value, notify);
	}

	/** The item's state in its views (enabled, read only ...). */
	protected ItemState createState() {
		return null;
	}

	public void setText(String value, boolean notify) {
		setProperty("text", value, notify);
	}

	/** The item's view (how a view shows it); none by default. */
	protected ItemView createView() {
		return null;
	}

	/** Reads the item's state again (from its file). */
	public void refresh(boolean force, boolean notify) {
	}
}
