package unnamed;

import java.util.Calendar;

/**
 * The day model of a clip: the calendar day (date and time) it starts on.
 */
public class Day {
	private final Calendar calendar;

	/**
	 * Keeps the given Calendar object itself, so later changes to it show through getCalendar.
	 */
	public Day(Calendar calendar) {
		this.calendar = calendar;
	}

	public Calendar getCalendar() {
		return calendar;
	}
}
