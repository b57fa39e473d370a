package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A timeline of the planning controller (AppContext4): the elements (groups, clips) that it plays,
 * and the time it spans, from the earliest start of its elements to their latest end.
 */
public class TimelineModel {
	private final List<TimelineElement> elements = new ArrayList<TimelineElement>();

	public List<TimelineElement> getElements() {
		return elements;
	}

	public void add(TimelineElement element) {
		// Elements that are already present, by equals, are not added twice.
		if (!elements.contains(element)) {
			elements.add(element);
		}
	}

	public void remove(TimelineElement element) {
		elements.remove(element);
	}

	/** The earliest start of the elements, or null if none has one. */
	public Calendar getStart() {
		Calendar start = null;
		for (TimelineElement element : elements) {
			Calendar other = element.getStart();
			// Returns the element's own Calendar, so changing it moves that element. Equal starts
			// keep the first one found.
			if (other != null && (start == null || other.before(start))) {
				start = other;
			}
		}
		return start;
	}

	/** The latest end of the elements, or null if none has one. */
	public Calendar getEnd() {
		Calendar end = null;
		for (TimelineElement element : elements) {
			Calendar other = element.getEnd();
			if (other != null && (end == null || other.after(end))) {
				end = other;
			}
		}
		return end;
	}
}
