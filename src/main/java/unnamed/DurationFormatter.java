package unnamed;

/**
 * Formats a duration given in seconds as hours, minutes and seconds (h:mm:ss).
 */
public class DurationFormatter {

	public static String format(long seconds) {
		long s = Math.abs(seconds);
		// The sign goes in front, and the parts come from the absolute value, so -3725 gives
		// -1:02:05. Hours do not wrap at a day.
		return String.format("%s%d:%02d:%02d", seconds < 0 ? "-" : "", s / 3600L, (s / 60L) % 60L, s % 60L);
	}

	// SequenceEditDialog: numbers and dates of its table and fields.

	/** A number as shown in a field (three decimals). */
	public static String format(double value) {
		return ControlFactory.format(value);
	}

	/** A date as shown in a table (the locale's short date and time). */
	public static String format(java.util.Date date) {
		// A new formatter is made per call, in the default locale at call time.
		return java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.SHORT).format(date);
	}
}
