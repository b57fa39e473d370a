package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The items that locators (names) can be resolved to, by name.
 */
public class LocatorContext {
	private final Map<String, Item> items = new LinkedHashMap<>();

	public LocatorContext() {
	}

	/** Adds an item under its name; an item of the same name is replaced. */
	public void add(Item item) {
		// A replaced item keeps its old place, since LinkedHashMap order follows first insertion.
		items.put(item.getName(), item);
	}

	/** The item of that name, or null. */
	public Item get(String name) {
		// A null name gives null without looking in the map.
		return name == null ? null : items.get(name);
	}

	public List<Item> getItems() {
		// Changing the returned copy leaves the context's items untouched.
		return new ArrayList<>(items.values());
	}

	public void clear() {
		items.clear();
	}

	// View settings: the locator the display settings ask about site local areas.

	/** The locator of the current project: this context while it holds items, else null. */
	public LocatorContext getLocator() {
		// Callers read null as "no locator" while the context is empty.
		return items.isEmpty() ? null : this;
	}

	/** Whether there are site local areas to show: the items the locators resolve to. */
	public boolean hasSiteLocalAreas() {
		return !items.isEmpty();
	}

	// RasterLayer: a scene point written as text.

	/** The scene point as the text "x y z" in display coordinates (CoordinateConverter.convert reads it back). */
	public static String format(Geometry2.Point3f p) {
		Geometry2.Vector3 v = CoordinateConverter.toDisplay(p.x, p.y, p.z);
		return v.x + " " + v.y + " " + v.z;
	}

	/** The position of the item the locator names, or null when there is none. */
	public Geometry2.Matrix resolve(String name) {
		Item item = get(name);
		return item != null ? item.getPosition() : null;
	}
}
