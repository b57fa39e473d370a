package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A named selection of the editor's items. The editor's current selection is reached through
 * {@link #getCurrent()} (also {@link #getInstance()}).
 */
public class Selection {
	private static Selection current = new Selection("");

	private final String name;
	private final List<Object> content = new ArrayList<Object>();

	public Selection(String name) {
		this.name = name;
	}

	/** For selections that name themselves (a list item is the selection of its content). */
	protected Selection() {
		this("");
	}

	/** The editor's current selection. */
	public static Selection getCurrent() {
		return current;
	}

	public static Selection getInstance() {
		return getCurrent();
	}

	public static void setCurrent(Selection selection) {
		current = selection;
	}

	public String getName() {
		return name;
	}

	/** The selected items, in the order they were selected. */
	public List<Object> getContent() {
		return content;
	}

	public void add(Object item) {
		if (!content.contains(item)) {
			content.add(item);
		}
	}

	public void remove(Object item) {
		content.remove(item);
	}

	public void clear() {
		content.clear();
	}

	public boolean isEmpty() {
		return content.isEmpty();
	}
}
