package unnamed;

import java.util.Calendar;

/**
 * The entry of a group ({@link ItemGroup}): a note and its start and end time.
 */
public class Entry {
	private String text = "";
	/**
	 * Both times start at the moment the entry is made. The Calendar objects themselves are
	 * returned, so callers change them in place.
	 */
	private final Calendar startTime = Calendar.getInstance();
	private final Calendar endTime = Calendar.getInstance();

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public Calendar getEndTime() {
		return endTime;
	}
}
