package unnamed;

import java.util.Calendar;

/**
 * A time interval of a clip's row drawn on the timeline (a visibility track or a marker):
 * its start and end.
 */
public class Interval {
	/**
	 * Both Calendars are held as given, not copied; changing them changes the interval.
	 */
	private final Calendar start;
	private final Calendar end;

	public Interval(Calendar start, Calendar end) {
		this.start = start;
		this.end = end;
	}

	public Calendar getStart() {
		return start;
	}

	public Calendar getEnd() {
		return end;
	}
}
