package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;

/**
 * The planning frame's calendar view (CalendarFrame's first tab): a column for each of the
 * {@link #dayCount} days from its calendar's day, a row for each hour from {@link #startHour} to
 * {@link #endHour}, and a line at the time of the frame's clock. The rows are full height while the
 * controller is expanded, half height else. Its tool tip is the summary of its items (TextSummary).
 */
public class TimeMapper extends JPanel {
	private static final long serialVersionUID = 1L;

	/** The layout of the calendar (AppContext4.refreshLayout gets it). */
	public static int startHour = 0;
	public static int endHour = 24;
	public static int dayCount = 7;
	public static int rowHeight = 20;
	public static int columnWidth = 100;
	public static int headerHeight = 30;
	public static int margin = 10;
	/** The width of the hours' labels at the left. */
	static final int labelWidth = 40;

	/** The items the calendar sums up in its tool tip. */
	public static class Summary {
		public final List<SummaryItem> items = new ArrayList<SummaryItem>();
	}

	final CalendarFrame frame;
	JScrollPane scrollPane;
	Rectangle viewRect;
	final Summary summary = new Summary();
	private final Calendar calendar = Calendar.getInstance();
	private final SummaryProvider summaryProvider = new TextSummary(this);

	public TimeMapper(CalendarFrame frame) {
		this.frame = frame;
		setBackground(Color.WHITE);
		addComponentListener(new ComponentRepaintListener(this));
		addFocusListener(new FocusRepaintListener(this));
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	/** The controller of the frame (or the registered one when the view has no frame). */
	public AppContext4 getController() {
		return frame != null ? frame.getController() : AppRegistry.getInstance().getController();
	}

	/** The calendar of the first day shown. */
	public Calendar getCalendar() {
		return calendar;
	}

	public Summary getSummary() {
		return summary;
	}

	public void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
		scrollPane.getViewport().addChangeListener(new ViewportChangeListener(this));
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	/** The part of the view that its scroll pane shows (null before it is scrolled). */
	public Rectangle getViewRect() {
		return viewRect;
	}

	/** The height of an hour's row: full while the controller is expanded, half else. */
	protected int getRowHeight() {
		AppContext4 controller = getController();
		// The half height is at least 1 pixel: 20 gives 10, and 1 gives 1, not 0.
		return controller == null || controller.isExpanded() ? rowHeight : Math.max(1, rowHeight / 2);
	}

	/** The height the view needs for its rows. */
	public int computeHeight() {
		// With the defaults this is 30 + 24 × 20 + 20 = 530 when expanded, or 290 at half height.
		// An end hour before the start hour counts as no rows.
		return headerHeight + Math.max(0, endHour - startHour) * getRowHeight() + 2 * margin;
	}

	/** Fits the day columns into the view's width. */
	public void updateLayout() {
		// For example, a width of 800 leaves 800 − 40 − 20 = 740, so each of 7 columns is 105
		// pixels wide.
		int width = getWidth() - labelWidth - 2 * margin;
		if (width > 0 && dayCount > 0) {
			// columnWidth is static, so this changes the width for every calendar view. It is left
			// as it is when there is no room or no days.
			columnWidth = Math.max(1, width / dayCount);
		}
	}

	/** The time the frame's clock shows, or now. */
	protected Date getClockTime() {
		if (frame != null && frame.getRefreshTask() != null) {
			return frame.getRefreshTask().getTime();
		}
		return new Date();
	}

	/** The y position of a time of day (in hours) in the view. */
	protected int yOf(double hour) {
		// For example, hour 8.5 with start hour 0 and rows of 20 gives 30 + 10 + 170 = 210.
		return headerHeight + margin + (int) Math.round((hour - startHour) * getRowHeight());
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int rowH = getRowHeight();
		int left = margin + labelWidth;
		DateFormat dayFormat = new SimpleDateFormat("EEE d.M.");
		// Works on a copy, so setting midnight and stepping through the days leaves the view's
		// calendar unchanged.
		Calendar day = (Calendar) calendar.clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		long firstDay = day.getTimeInMillis();
		g.setColor(Color.LIGHT_GRAY);
		// Uses <= so the line under the last hour is drawn as well; the labels below stop one
		// short.
		for (int h = startHour; h <= endHour; h++) {
			int y = yOf(h);
			g.drawLine(left, y, left + dayCount * columnWidth, y);
		}
		for (int d = 0; d <= dayCount; d++) {
			int x = left + d * columnWidth;
			g.drawLine(x, headerHeight, x, yOf(endHour));
		}
		g.setColor(Color.DARK_GRAY);
		for (int h = startHour; h < endHour; h++) {
			g.drawString(String.format("%02d:00", h), margin, yOf(h) + Math.min(rowH, g.getFontMetrics().getAscent()));
		}
		for (int d = 0; d < dayCount; d++) {
			g.drawString(dayFormat.format(day.getTime()), left + d * columnWidth + 4, headerHeight - 8);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		Calendar now = Calendar.getInstance();
		now.setTime(getClockTime());
		// floorDiv makes a time just before the first midnight fall on day −1. Plain division
		// would round it to day 0 and draw the line there.
		long dayIndex = Math.floorDiv(now.getTimeInMillis() - firstDay, 86400000L);
		if (dayIndex >= 0 && dayIndex < dayCount) {
			// For example, 14:45 gives 14.75.
			double hour = now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0;
			if (hour >= startHour && hour <= endHour) {
				int x = left + (int) dayIndex * columnWidth;
				int y = yOf(hour);
				g.setColor(Color.RED);
				g.drawLine(x, y, x + columnWidth, y);
			}
		}
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		String text = summaryProvider.buildSummary();
		// An empty summary becomes null, so Swing shows no tool tip.
		return text == null || text.isEmpty() ? null : text;
	}
}
