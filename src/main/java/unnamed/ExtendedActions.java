package unnamed;

import java.util.ArrayList;

/**
 * The planning frame's extended table (shown with the extended edition, Feature.MY4D_EXTENDED):
 * a {@link MainTreeTable} over the extended unit.
 */
public class ExtendedActions extends MainTreeTable {
	private static final long serialVersionUID = 1L;

	public ExtendedActions(MainUnit unit, ColumnTreeModel model, String[] columns, Attributes2 config, boolean simple,
			int decimals, Attributes2 types, Attributes2 names, ArrayList hidden, Attributes2 repetitions) {
		super(unit, model, columns, config, simple, decimals, types, names, hidden, repetitions);
	}

	// The clip menu of the extended edition.

	/** Opens the clip's live control (ControlFrame). */
	public void open(CalendarFrame frame, Clip clip) {
		ControlFrame control = new ControlFrame(frame, clip);
		// pack sizes the window to its content before it is shown.
		control.pack();
		control.setVisible(true);
	}

	/** Puts the clip's content where the clip has it at its timeline's current time. */
	public void apply(CalendarFrame frame, Clip clip) {
		Timeline timeline = clip.getTimeline();
		// Without a timeline, the clip's start stands for the current time, so its content is put
		// where it is at the start.
		long time = timeline != null ? timeline.getCurrentTime() : clip.getStart().getTimeInMillis();
		// The attachment is updated for the time before the content is applied at it; both calls
		// take the clip's start.
		clip.updateAttachment(clip.getStart().getTimeInMillis(), time);
		clip.applyAt(clip.getStart().getTimeInMillis(), time, null, false);
	}
}
