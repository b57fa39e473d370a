package unnamed;

import java.util.ArrayList;
import java.util.List;

import model.Unit;

/**
 * How arcs are drawn: the mode (smooth or manual), the angle (negative for the other way), the
 * option chosen and the number of segments; the arc group of the bindings tab edits the
 * segment count.
 */
public final class ArcSettings {

	/**
	 * Program-wide static state: the angle and the option start at 0.
	 */
	private static ArcMode mode = ArcMode.SMOOTH;
	private static double angle;
	private static int option;
	/**
	 * Made while the class initializes, so Messages must be usable when ArcSettings is first
	 * touched.
	 */
	private static final Unit count = new Unit(Messages.get(ArcSettings.class.getSimpleName() + ".count"), 8, 1, 64);
	private static final List<Unit> items = new ArrayList<>();

	static {
		// The list holds this same count object, so edits through getItems change getCount.
		items.add(count);
	}

	private ArcSettings() {
	}

	public static List<Unit> getItems() {
		// The live list itself is returned; changes to it change the group.
		return items;
	}

	/** The group's title. */
	public static String getTitle() {
		return Messages.get(ArcSettings.class.getSimpleName());
	}

	public static ArcMode getMode() {
		return mode;
	}

	public static void setMode(ArcMode mode) {
		ArcSettings.mode = mode;
	}

	public static double getAngle() {
		return angle;
	}

	public static void setAngle(double angle) {
		ArcSettings.angle = angle;
	}

	public static int getOption() {
		return option;
	}

	public static void setOption(int option) {
		ArcSettings.option = option;
	}

	/** The number of segments of an arc. */
	public static double getCount() {
		// The segment count is returned as a double.
		return count.getValue();
	}
}
