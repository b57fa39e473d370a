package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The planning frame's clock (CalendarFrame runs it at its frame rate, 30 times a second): the time
 * span from start to end, the time shown and the time in focus. While it plays (the first mode), each
 * run moves the time on by the period and, at the end, back to the start when it loops (the second
 * mode), else it stops there. After each run the views that listen to it are drawn again.
 */
public class UnitListener implements Runnable {
	/**
	 * Milliseconds added at each run while the clock plays.
	 */
	private final long period;
	private Calendar start = getDefaultTime();
	private Calendar end = getDefaultTime();
	/**
	 * The shown and focus times both start at the start's time. The span starts empty, because
	 * start and end are both the time of construction.
	 */
	private Date focus = start.getTime();
	private Date time = start.getTime();
	/**
	 * Volatile because the clock's runs read these flags while the UI sets them.
	 */
	private volatile boolean firstActive;
	private volatile boolean secondActive;
	private final List<Object> listeners = new ArrayList<Object>();
	private final List<Object> changed = new ArrayList<Object>();

	/** A clock that moves on by the period (milliseconds) at each run. */
	public UnitListener(long period) {
		this.period = period;
	}

	@Override
	public void run() {
		if (firstActive) {
			long next = time.getTime() + period;
			// For example, with the end at 1000, the time at 990 and a period of 33, next is 1023.
			// Looping sends the time to the start; otherwise the time stops at 1000 and the clock
			// stops playing.
			if (next > end.getTimeInMillis()) {
				if (secondActive) {
					next = start.getTimeInMillis();
				} else {
					next = end.getTimeInMillis();
					firstActive = false;
				}
			}
			time = new Date(next);
		}
		// The views are drawn again even while the clock is stopped.
		repaintListeners();
	}

	private void repaintListeners() {
		final List<Object> targets;
		synchronized (listeners) {
			// The copy is taken under the lock, so listeners can be added or removed while the
			// redraw is queued.
			targets = new ArrayList<Object>(listeners);
		}
		// The repaint calls run on the Swing event thread, not on the clock's thread.
		SwingUtilities.invokeLater(() -> {
			for (Object target : targets) {
				// Followers that are not components are kept but not drawn.
				if (target instanceof Component) {
					((Component) target).repaint();
				}
			}
		});
	}

	/** A view (drawn again at each run) or another follower of the clock (the sensor's calibration). */
	public void addListener(Object listener) {
		if (listener == null) {
			return;
		}
		synchronized (listeners) {
			// Null and duplicates are ignored, so each listener is drawn once a run.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeListener(Object listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public List<Object> getListeners() {
		synchronized (listeners) {
			return new ArrayList<Object>(listeners);
		}
	}

	/** The time a clock without a span starts at: now. */
	public Calendar getDefaultTime() {
		return Calendar.getInstance();
	}

	public long getPeriod() {
		return period;
	}

	public Calendar getStart() {
		return start;
	}

	public void setStart(Calendar start) {
		this.start = start;
	}

	public Calendar getEnd() {
		return end;
	}

	public void setEnd(Calendar end) {
		this.end = end;
	}

	public Date getFocus() {
		return focus;
	}

	public void setFocus(Date focus) {
		this.focus = focus;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	/** Whether the clock plays. */
	public boolean isFirstActive() {
		return firstActive;
	}

	public void setFirstActive(boolean active) {
		this.firstActive = active;
	}

	/** Whether the clock loops back to the start at the end. */
	public boolean isSecondActive() {
		return secondActive;
	}

	public void setSecondActive(boolean active) {
		this.secondActive = active;
	}

	/** The plan can be edited while the clock doesn't play. */
	public boolean isEditable() {
		return !firstActive;
	}

	/** An element of the plan changed: it is noted and the views are drawn again. */
	public void notifyChanged(Object element) {
		synchronized (changed) {
			// Each element is noted once until takeChanged clears the list.
			if (!changed.contains(element)) {
				changed.add(element);
			}
		}
		repaintListeners();
	}

	/** An element of the plan was switched on: the views are drawn again. */
	public void notifyActivated(Object element) {
		notifyChanged(element);
	}

	/** The elements changed since the last call, which forgets them. */
	public List<Object> takeChanged() {
		synchronized (changed) {
			List<Object> result = new ArrayList<Object>(changed);
			changed.clear();
			return result;
		}
	}
}
