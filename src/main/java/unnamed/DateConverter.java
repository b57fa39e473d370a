package unnamed;

/**
 * Picks the timeline period that shows a duration: the shortest period at least as long.
 */
public class DateConverter {
	/** The period for a duration in seconds; the longest there is for longer ones. */
	public static PeriodType convert(long seconds) {
		PeriodType[] periods = PeriodType.values();
		for (PeriodType period : periods) {
			// The first match is taken, so the constants must be declared from shortest to
			// longest.
			if (period.getMillis() >= seconds * 1000L) {
				return period;
			}
		}
		return periods[periods.length - 1];
	}
}
