package unnamed;

import java.util.Calendar;

/**
 * The time span that a group's clips play in: its start and end, and the current time
 * that the player (and ControlFrame's time slider) sets.
 */
public class Timeline {
	private final Calendar start;
	private final Calendar end;
	private long currentTime;
	private boolean running;
	/**
	 * Null until setPlacement is called.
	 */
	private Geometry2.Matrix4 placement;

	public Timeline(Calendar start, Calendar end) {
		this.start = start;
		this.end = end;
		// The current time starts at the timeline's start.
		this.currentTime = start.getTimeInMillis();
	}

	public Calendar getStart() {
		return start;
	}

	public Calendar getEnd() {
		return end;
	}

	/** The placement that the markers of the timeline's clips are put in (its group's). */
	public Geometry2.Matrix4 getCalendar() {
		return placement;
	}

	public void setPlacement(Geometry2.Matrix4 placement) {
		this.placement = placement;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Sets the current time (ms): {@code reference} is the time it is counted from, the
	 * source is who set it (null for the user), and {@code running} whether the player runs on.
	 */
	public void setTime(long reference, long time, Object source, boolean running) {
		// The time is counted from the reference; for example, a reference of 1000 and a time of
		// 500 give 1500. The source is not kept.
		this.currentTime = reference + time;
		this.running = running;
	}
}
