/*
 * Static helpers that search a Swing container tree, depth first, for components of one class.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/**
 * Finding components in a container (EditorPanelsTest).
 */
final class TestHelp {
	private TestHelp() {
	}

	/**
	 * Each child is tested before its own children are searched, so results come in pre-order and
	 * a matching container's descendants are still included.
	 */
	static <T> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : root.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(all((Container) child, type));
			}
		}
		return found;
	}

	static <T> T first(Container root, Class<T> type) {
		List<T> found = all(root, type);
		return found.isEmpty() ? null : found.get(0);
	}

	static int count(Container root, Class<?> type) {
		return all(root, type).size();
	}
}
