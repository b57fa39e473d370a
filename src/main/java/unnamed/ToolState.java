package unnamed;

import java.util.ArrayList;
import java.util.List;

import model.Unit;

/**
 * The tools' step limit (negative when the limit is switched off) and the values of the tools
 * group of the bindings tab: the limit.
 */
public final class ToolState {

	private static int limit;
	private static final List<Unit> items = new ArrayList<>();

	static {
		items.add(new Unit(Messages.get(ToolState.class.getSimpleName() + ".limit"), 5, 1, 40));
	}

	private ToolState() {
	}

	public static List<Unit> getItems() {
		return items;
	}

	/** The group's title. */
	public static String getTitle() {
		return Messages.get(ToolState.class.getSimpleName());
	}

	public static int getLimit() {
		return limit;
	}

	public static void setLimit(int limit) {
		ToolState.limit = limit;
	}
}
