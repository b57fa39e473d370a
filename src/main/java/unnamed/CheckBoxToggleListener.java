package unnamed;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JPanel;

/**
 * The "whole time" box of {@link SchedulePanel}: the same toggle as
 * {@link FilterToggleListener} (the start and end buttons are shown only while
 * the box is not ticked), for a form whose rows are counted by the given counter.
 */
class CheckBoxToggleListener extends FilterToggleListener {
	final AtomicInteger row;

	CheckBoxToggleListener(Component owner, JPanel panel, AtomicInteger row) {
		super(owner, panel);
		// The counter is the caller's own object, so its later changes are seen here.
		this.row = row;
	}
}
