package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The planning frame's timeline (its second tab; also a window of one group, TreeActions.openItemWindow):
 * a row for each group and for each member of a group, a bar from its start to its end over the shown span
 * (from the calendar over the period settings' period, {@code rank} periods long, at least one), and a line
 * at the clock's time. A click selects the row's element.
 *
 * CalendarFrame names the same view {@code TimelineView}.
 */
public class TimelinePanel extends TimeMapper {
	private static final long serialVersionUID = 1L;

	private final ItemGroup group;
	private final PeriodSettings period = new PeriodSettings(this, PeriodType.DAILY);
	private final Selection3 selection = new Selection3();

	/** The timeline of the group, or of all the controller's groups for none. */
	public TimelinePanel(CalendarFrame frame, ItemGroup group) {
		super(frame);
		this.group = group;
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Uses the static rowHeight, as paintComponent does, not the half height. For
				// example, with the defaults, y = 95 gives (95 − 40) / 20 = row 2.
				int row = (e.getY() - headerHeight - margin) / Math.max(1, rowHeight);
				List<TimelineElement> rows = getRows();
				selection.eventType = e.getID();
				selection.clickCount = e.getClickCount();
				// A click below the last row clears the selection.
				selection.selected = row >= 0 && row < rows.size() ? rows.get(row) : null;
				selection.selectedItem = selection.selected;
				repaint();
			}
		});
	}

	public ItemGroup getGroup() {
		return group;
	}

	public PeriodSettings getPeriod() {
		return period;
	}

	public Selection3 getSelection() {
		return selection;
	}

	/** The same as setScrollPane. */
	public void attachScrollPane(javax.swing.JScrollPane scrollPane) {
		setScrollPane(scrollPane);
	}

	/** The rows: each group, followed by its members that are timeline elements. */
	public List<TimelineElement> getRows() {
		List<TimelineElement> rows = new ArrayList<TimelineElement>();
		List<ItemGroup> groups = new ArrayList<ItemGroup>();
		if (group != null) {
			groups.add(group);
		} else if (getController() != null) {
			groups.addAll(getController().getItemGroups());
		}
		for (ItemGroup g : groups) {
			rows.add(g);
			for (Object member : g.getMembers()) {
				if (member instanceof TimelineElement) {
					rows.add((TimelineElement) member);
				}
			}
		}
		return rows;
	}

	@Override
	public int computeHeight() {
		// Rows are the elements, not hours, and they are always full height.
		return headerHeight + getRows().size() * rowHeight + 2 * margin;
	}

	/** Shows the span from the time moved by offset periods, in the period given. */
	public void alignTo(Calendar time, PeriodType type, int offset) {
		getCalendar().setTimeInMillis(time.getTimeInMillis());
		// The offset counts units of the type's calendar field; for example, −1 moves back by one
		// of them.
		getCalendar().add(type.getField(), offset);
		period.period = type;
		repaint();
	}

	/** The length of the span shown (ms). */
	public long getSpan() {
		PeriodType type = period.period != null ? period.period : PeriodType.DAILY;
		// A missing period counts as daily, and a rank below 1 counts as one period.
		return type.getMillis() * Math.max(1, period.rank);
	}

	private int xOf(long time, int left, int width) {
		// The product is taken before the division, in long, so small spans keep their precision.
		// For example, 6 hours into a 24-hour span with a width of 800 gives left + 200.
		return left + (int) ((time - getCalendar().getTimeInMillis()) * width / Math.max(1, getSpan()));
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Clears the area itself rather than calling the superclass, so the hour grid of the
		// calendar view is not drawn.
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		// The names get four label widths, 160 pixels.
		int left = margin + 4 * labelWidth;
		int width = Math.max(1, getWidth() - left - margin);
		List<TimelineElement> rows = getRows();
		int y = headerHeight + margin;
		for (TimelineElement element : rows) {
			g.setColor(element == selection.selected ? Color.BLUE : Color.DARK_GRAY);
			g.drawString(String.valueOf(element.getName()), margin + (element instanceof ItemGroup ? 0 : 10),
					y + rowHeight - 5);
			Calendar start = element.getStart();
			Calendar end = element.getEnd();
			if (start != null && end != null) {
				// Bars are clipped to the drawn span. An element wholly before or after it gives
				// x1 < x0 and no bar.
				int x0 = Math.max(left, xOf(start.getTimeInMillis(), left, width));
				int x1 = Math.min(left + width, xOf(end.getTimeInMillis(), left, width));
				if (x1 >= x0) {
					g.setColor(element instanceof ItemGroup ? Color.ORANGE : Color.CYAN);
					g.fillRect(x0, y + 3, Math.max(1, x1 - x0), rowHeight - 6);
				}
			}
			y += rowHeight;
		}
		// The clock line runs from the header down to the end of the last row.
		int x = xOf(getClockTime().getTime(), left, width);
		if (x >= left && x <= left + width) {
			g.setColor(Color.RED);
			g.drawLine(x, headerHeight, x, y);
		}
	}
}
