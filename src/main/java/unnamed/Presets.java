package unnamed;

import java.util.ArrayList;
import java.util.List;

import model.Unit;

/**
 * The preset values of the bindings tab: the default zoom and scale (AppPaths' defaults to
 * start with).
 */
public final class Presets {

	private static final List<Unit> items = new ArrayList<>();

	static {
		// Built once, when the class loads, so a later change to the defaults doesn't reach these
		// items. getItems returns this list itself.
		items.add(new Unit(Messages.get(Presets.class.getSimpleName() + ".zoom"), AppPaths.getDefaultZoom(), 0.1, 10));
		items.add(new Unit(Messages.get(Presets.class.getSimpleName() + ".scale"), AppPaths.getDefaultScale(), 0.001, 40));
	}

	private Presets() {
	}

	public static List<Unit> getItems() {
		return items;
	}

	/** The group's title. */
	public static String getTitle() {
		return Messages.get(Presets.class.getSimpleName());
	}
}
