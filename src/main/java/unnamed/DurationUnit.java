package unnamed;

/**
 * The units a duration can be entered in; a value in a unit is turned into
 * seconds, the base unit of the documents' durations.
 */
public enum DurationUnit {
	SECONDS(1L), MINUTES(60L), HOURS(3600L), DAYS(86400L);

	private final long seconds;

	DurationUnit(long seconds) {
		this.seconds = seconds;
	}

	/** The value, given in the unit, in seconds. */
	public static double toSeconds(double value, DurationUnit unit) {
		// 1.5 in HOURS gives 5400 seconds. The result is a double, so fractions of a unit are
		// kept.
		return value * unit.seconds;
	}

	/** Same as {@link #toSeconds(double, DurationUnit)}. */
	public static double toBase(double value, DurationUnit unit) {
		// Seconds are the base unit, so converting to base is converting to seconds.
		return toSeconds(value, unit);
	}

	/** Same as {@link #toSeconds(double, DurationUnit)}. */
	public static double convert(double value, DurationUnit unit) {
		return toSeconds(value, unit);
	}
}
