package unnamed;

import java.util.Calendar;

/**
 * The time axis of a timeline view: where a time lies, in pixels, in a view of the given
 * width that starts at the view's time and spans the given range (ms).
 */
public class TimeScale {
	public static double toPixel(Calendar time, Calendar viewStart, long range, int width) {
		if (time == null || viewStart == null || range <= 0L) {
			return 0.0;
		}
		// For example, one hour after the view's start, with a 4-hour range and a width of 800,
		// gives 200.0. Times before the view's start give negative values.
		return (time.getTimeInMillis() - viewStart.getTimeInMillis()) * (double) width / range;
	}
}
