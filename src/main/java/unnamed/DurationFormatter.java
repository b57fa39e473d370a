package unnamed;

/**
 * Formats a duration given in seconds as hours, minutes and seconds (h:mm:ss).
 */
public class DurationFormatter {

	public static String format(long seconds) {
		long s = Math.abs(seconds);
		return String.format("%s%d:%02d:%02d", seconds < 0 ? "-" : "", s / 3600L, (s / 60L) % 60L, s % 60L);
	}
}
