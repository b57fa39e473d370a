package unnamed;

/**
 * A visibility track of a clip: an interval during which the clip's content is
 * hidden (see Clip's visibility update). Its number, its description, the
 * clip's start it was entered for, whether it lasts the whole time, and its
 * start and end times (milliseconds).
 */
public class Booking {
	private final String number;
	private final String description;
	private final long base;
	private final boolean wholeTime;
	private final long start;
	private final long end;

	public Booking(String number, String description, long base, boolean wholeTime, long start, long end) {
		this.number = number;
		this.description = description;
		this.base = base;
		this.wholeTime = wholeTime;
		this.start = start;
		this.end = end;
	}

	public String getNumber() {
		return number;
	}

	public String getDescription() {
		return description;
	}

	public long getStart() {
		return start;
	}

	public long getEnd() {
		return end;
	}

	/** The length of the track in seconds. */
	public long getDuration() {
		// Whole seconds, truncated: start 1000 and end 3500 give 2. The wholeTime flag is not
		// taken into account.
		return (end - start) / 1000L;
	}

	/** Whether the track covers the time: always when it lasts the whole time, else from its start to its end. */
	public boolean isActiveAt(long time) {
		// The end is excluded: a track from 1000 to 2000 is active at 1999 but not at 2000.
		return wholeTime || (time >= start && time < end);
	}
}
