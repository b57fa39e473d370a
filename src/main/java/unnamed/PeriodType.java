package unnamed;

import java.util.Calendar;

/**
 * The span a calendar or timeline view shows at once (PeriodSettings), with its length in
 * milliseconds and the calendar field it steps by.
 */
public enum PeriodType {
	HOURLY(3600000L, Calendar.HOUR_OF_DAY),
	DAILY(86400000L, Calendar.DAY_OF_MONTH),
	WEEKLY(7 * 86400000L, Calendar.WEEK_OF_YEAR),
	/**
	 * Months and years are fixed at 30 and 365 days. These lengths only rank periods for
	 * forDuration; stepping uses the calendar field.
	 */
	MONTHLY(30 * 86400000L, Calendar.MONTH),
	YEARLY(365 * 86400000L, Calendar.YEAR);

	private final long millis;
	private final int field;

	PeriodType(long millis, int field) {
		this.millis = millis;
		this.field = field;
	}

	public long getMillis() {
		return millis;
	}

	/** The calendar field the period steps by. */
	public int getField() {
		return field;
	}

	/** The shortest period that holds the duration (milliseconds). */
	public static PeriodType forDuration(long millis) {
		// values() runs in declaration order, shortest first. For example, 2 days (172800000)
		// gives WEEKLY, and anything over 365 days falls through to YEARLY.
		for (PeriodType type : values()) {
			if (millis <= type.millis) {
				return type;
			}
		}
		return YEARLY;
	}
}
