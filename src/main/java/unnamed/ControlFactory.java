package unnamed;

import java.util.Locale;

/**
 * Helpers of the timeline editors: number, time and duration texts of their
 * fields and tables.
 */
public class ControlFactory {

	/** A number as shown in an editor's field (three decimals, read back by Double.parseDouble). */
	public static String format(double value) {
		return String.format(Locale.ROOT, "%.3f", value);
	}

	/** Same as {@link #format(double)}. */
	public static String formatValue(double value) {
		return format(value);
	}

	/** A duration in seconds as h:mm:ss. */
	public static String formatDuration(long seconds) {
		return DurationFormatter.format(seconds);
	}

	/** The time of a document entry (its duration in seconds) as h:mm:ss. */
	public static String formatTime(long seconds) {
		return formatDuration(seconds);
	}
}
