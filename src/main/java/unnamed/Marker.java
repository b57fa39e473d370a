package unnamed;

import Geometry2.Matrix4;

/**
 * A marker of a clip (see {@link SchedulePanel}): its number, its text, the
 * position it marks (a placement matrix), the clip's date it was entered for,
 * whether it lasts the whole time, and its start and end times (milliseconds).
 */
public class Marker {
	/**
	 * Every field is set once in the constructor.
	 */
	private final String id;
	private final String text;
	private final Matrix4 calendar;
	private final long base;
	private final boolean flag;
	private final long startTime;
	private final long endTime;

	public Marker(String id, String text, Matrix4 calendar, long base, boolean flag, long startTime, long endTime) {
		this.id = id;
		this.text = text;
		this.calendar = calendar;
		this.base = base;
		this.flag = flag;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public Matrix4 getCalendar() {
		return calendar;
	}

	public boolean getFlag() {
		return flag;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}
}
