package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A node of a tree of entries shown by a tree table: the entry it stands for
 * (a document, a plan item ...) and the sets below it. Built by adding the
 * child sets, then finished: a finished set's children no longer change.
 */
public class ActionSet {
	private final Object item;
	/**
	 * Not final, because finish replaces the list with an unmodifiable view.
	 */
	private List<ActionSet> children = new ArrayList<ActionSet>();

	public ActionSet(Object item) {
		this.item = item;
	}

	public Object getItem() {
		return item;
	}

	public List<ActionSet> getChildren() {
		// Before finish this is the live list. Once the set is finished, adding to it throws
		// UnsupportedOperationException.
		return children;
	}

	public void add(ActionSet child) {
		children.add(child);
	}

	/** Ends the building of this set and of the sets below it. */
	public void finish() {
		// Children are frozen first, so the whole subtree is fixed once this returns.
		for (ActionSet child : children) {
			child.finish();
		}
		children = Collections.unmodifiableList(children);
	}

	@Override
	public String toString() {
		return String.valueOf(item);
	}
}
