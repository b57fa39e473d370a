/*
 * Exercises the planning tool's parts without building its frame. It covers the main tree table
 * over a controller's main unit, with a hidden column and a search filter, plus the status
 * renderer, the play clock and its timer window. It also covers saving and reopening item groups,
 * loading and exporting rows, the calendar and timeline views, controller listeners, and the
 * toolbar actions' static methods. Most tests create a fresh AppContext4; the calendar, timeline
 * and timer tests also set it as the AppRegistry controller, which is global. After setItems, an
 * empty invokeAndWait waits for anything already queued on the event thread before rows are
 * counted.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The planning frame's parts (CalendarFrame's tables, units, clock, calendar and timeline views, and the toolbar
 * actions' own work). The frame itself can't load while its file filters' extensions are hidden.
 */
class PlanningFrameTest {
	/**
	 * A fresh temporary directory from JUnit for each test's saved and loaded files.
	 */
	@TempDir
	Path dir;

	/**
	 * The specs are colon-separated; the first shown column's header is Name, the third part of
	 * its spec. hours is listed as hidden in mainTable, which leaves two of the three columns
	 * shown.
	 */
	private static final String[] COLUMNS = {"name:String:Name", "state:ItemState3:State", "hours"};

	private static Attributes2 row(String name, ItemState3 state, String hours) {
		Attributes2 row = new Attributes2();
		row.put("name", name);
		row.put("state", state);
		row.put("hours", hours);
		return row;
	}

	private static MainTreeTable mainTable(AppContext4 controller) {
		MainUnit unit = controller.getMainUnit();
		// hours is passed here in its own list, and the tests check the shown column count of 2
		// against it.
		MainTreeTable table = new MainTreeTable(unit, new ColumnTreeModel(unit.getActions(), COLUMNS), COLUMNS,
				ResourceConfig.config, true, 2, ConfigParser.getTypes(COLUMNS), ConfigParser.getNames(COLUMNS),
				new ArrayList<String>(List.of("hours")), null);
		controller.registerMainTable(table);
		return table;
	}

	@Test
	void tableShowsItsUnitAndFollowsTheSearchFilter() throws Exception {
		AppContext4 controller = new AppContext4(null);
		MainTreeTable table = mainTable(controller);
		controller.getMainUnit().setItems(List.of(row("alpha", ItemState3.NEW, "1.5"), row("beta", ItemState3.DELETED, "2")));
		// The empty task runs only after earlier queued event-thread work, so the table has taken
		// in both rows before the assertions.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(2, table.getRowCount());
		assertEquals(1, table.getStatusColumn());
		assertEquals("Name", table.getColumnModel().getColumn(0).getHeaderValue());
		assertEquals(2, table.getColumnCount(), "the hidden column is not shown");

		Attributes2 filter = new Attributes2();
		// Names starting with "B", ignoring case, leave only beta; clearing the filter brings back
		// both rows.
		filter.put("filter", new CompositeFilter(new ValueFilter("name", FilterOperator.STARTS_WITH, "B", FilterMatcher.IGNORE_CASE)));
		table.filterApplied(new FilterEvent(filter));
		assertEquals(1, table.getRowCount());
		assertEquals("beta", ((Attributes2) ((ActionSet) table.getPathForRow(0).getLastPathComponent()).getItem()).get("name"));
		table.filterCleared(new FilterEvent(null));
		assertEquals(2, table.getRowCount());
		assertEquals(2, table.getEntries().size());
	}

	@Test
	void statusRendererShowsTheState() {
		StatusCellRenderer renderer = new StatusCellRenderer(new JTable());
		JLabel label = (JLabel) renderer.getTableCellRendererComponent(new JTable(), ItemState3.OUTDATED, false, false, 0, 0);
		assertEquals(ItemState3.OUTDATED.getLabel(), label.getText());
		label = (JLabel) renderer.getTableCellRendererComponent(new JTable(), ValidationState.REFUSED, false, false, 0, 0);
		assertEquals(ValidationState.REFUSED.getLabel(), label.getText());
	}

	@Test
	void clockPlaysToTheEndAndLoops() {
		// The clock steps 1000 ms per run over 0 to 2500: while not active a run does nothing,
		// then 0 → 1000 → 2000 and the next step is clamped to 2500, where play stops and the
		// clock becomes editable again.
		UnitListener clock = new UnitListener(1000);
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(0);
		Calendar end = Calendar.getInstance();
		end.setTimeInMillis(2500);
		clock.setStart(start);
		clock.setEnd(end);
		clock.setTime(start.getTime());
		clock.run();
		assertEquals(0, clock.getTime().getTime(), "a stopped clock stays");
		clock.setFirstActive(true);
		assertFalse(clock.isEditable());
		clock.run();
		clock.run();
		assertEquals(2000, clock.getTime().getTime());
		clock.run();
		assertEquals(2500, clock.getTime().getTime());
		assertTrue(clock.isEditable(), "at the end it stops");
		// With both flags set, a run at the end jumps back to the start.
		clock.setFirstActive(true);
		clock.setSecondActive(true);
		clock.run();
		assertEquals(0, clock.getTime().getTime(), "looping goes back to the start");
	}

	@Test
	void timerWindowSwitchesTheClock() {
		UnitListener clock = new UnitListener(33);
		UnitTimerFrame window = new UnitTimerFrame(clock, null, "");
		try {
			// The second mode button starts the clock playing; the first mode button stops it and
			// stays selected.
			window.secondModeButton.doClick();
			assertTrue(clock.isFirstActive());
			window.firstModeButton.doClick();
			assertFalse(clock.isFirstActive());
			assertTrue(window.firstModeButton.isSelected());
		} finally {
			window.dispose();
		}
	}

	private static ItemGroup group(AppContext4 controller, String name, long start, long end) {
		// A named group spanning from start to end, in milliseconds since the epoch.
		ItemGroup group = new ItemGroup();
		group.setName(name);
		Calendar from = Calendar.getInstance();
		from.setTimeInMillis(start);
		Calendar to = Calendar.getInstance();
		to.setTimeInMillis(end);
		group.setStart(from);
		group.setEnd(to);
		return group;
	}

	@Test
	void saveAndOpenGiveBackTheGroups() throws Exception {
		AppContext4 controller = new AppContext4(null);
		controller.getItemGroups().add(group(controller, "first", 1000, 5000));
		controller.getItemGroups().add(group(controller, "second", 3000, 9000));
		Path file = dir.resolve("plan");
		SaveAction.save(controller, file.toFile());

		AppContext4 other = new AppContext4(null);
		// Reopening into a fresh controller restores both groups in order and the timeline model,
		// and sets the overall range from the earliest start, 1000, to the latest end, 9000.
		TimelineModel model = OpenFileAction.open(other, file.toFile());
		assertEquals(2, other.getItemGroups().size());
		assertEquals("second", other.getItemGroups().get(1).getName());
		assertEquals(model, other.getTimelineModel());
		assertEquals(1000, other.getStartTime().getTimeInMillis());
		assertEquals(9000, other.getEndTime().getTimeInMillis());

		byte[] whole = Files.readAllBytes(file);
		// Dropping the last 4 bytes must make open throw UncheckedIOException.
		Files.write(file, Arrays.copyOf(whole, whole.length - 4));
		assertThrows(java.io.UncheckedIOException.class, () -> OpenFileAction.open(new AppContext4(null), file.toFile()),
				"a cut file is reported, not read in half");
	}

	@Test
	void loadDataFillsTheMainUnit() throws Exception {
		Path file = dir.resolve("data.txt");
		// A semicolon-separated header line, then rows: the blank line is skipped and the short
		// beta row gets an empty hours value, so 2 rows come back.
		Files.write(file, Arrays.asList("name;state;hours", "alpha;x;1", "", "beta;y"), StandardCharsets.UTF_8);
		List<Attributes2> rows = LoadDataAction.read(file.toFile());
		assertEquals(2, rows.size());
		assertEquals("", rows.get(1).get("hours"));
		AppContext4 controller = new AppContext4(null);
		MainTreeTable table = mainTable(controller);
		controller.getMainUnit().setItems(rows);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("alpha", table.getValueAt(0, 0));
		// Setting items again rebuilds the columns, and the hidden one must stay out.
		assertEquals(2, table.getColumnCount(), "the hidden column stays hidden when the columns are made again");
	}

	@Test
	void exportListWritesTheTableRows() throws Exception {
		AppContext4 controller = new AppContext4(null);
		MainTreeTable table = mainTable(controller);
		controller.getMainUnit().setItems(List.of(row("alpha", ItemState3.NEW, "1")));
		Path file = dir.resolve("list.txt");
		// The export writes a header line plus one tab-separated line per table row, starting with
		// the name.
		ExportListAction.export(table, file.toFile());
		List<String> lines = Files.readAllLines(file);
		assertEquals(2, lines.size());
		assertTrue(lines.get(1).startsWith("alpha\t"));
	}

	@Test
	void calendarViewAndItsMapExport() throws Exception {
		AppContext4 controller = new AppContext4(null);
		AppRegistry.getInstance().setController(controller);
		TimeMapper view = new TimeMapper(null);
		view.setScrollPane(new JScrollPane(view));
		// Collapsing the controller must lower the view's computed height.
		int expanded = view.computeHeight();
		controller.setExpanded(false);
		assertTrue(view.computeHeight() < expanded);
		view.setSize(700, 300);
		view.updateLayout();
		// After layout, each day column gets the width left over from 700 once the label column
		// and the two margins are taken off, divided by the number of days.
		assertEquals((700 - TimeMapper.labelWidth - 2 * TimeMapper.margin) / TimeMapper.dayCount, TimeMapper.columnWidth);
		Path file = dir.resolve("map.png");
		// The exported PNG is as wide as the view, 700 pixels.
		ExportMapAction.export(view, file.toFile());
		BufferedImage image = ImageIO.read(file.toFile());
		assertNotNull(image);
		assertEquals(700, image.getWidth());

		// A summary item is any object that supplies text; here a lambda gives "meeting", and the
		// built summary must include it.
		view.summary.items.add(() -> "meeting");
		assertTrue(new TextSummary(view).buildSummary().contains("meeting"));
	}

	@Test
	void timelineShowsGroupsAndTheirMembers() {
		AppContext4 controller = new AppContext4(null);
		ItemGroup group = group(controller, "g", 0, 3600000);
		controller.getItemGroups().add(group);
		AppRegistry.getInstance().setController(controller);
		TimelinePanel timeline = new TimelinePanel(null, null);
		timeline.attachScrollPane(new JScrollPane(timeline));
		// One group in the controller gives one timeline row.
		assertEquals(1, timeline.getRows().size());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(86400000L * 10);
		// Aligning to day 10 with an offset of -2 days puts the calendar at day 8, that is
		// 86400000 ms × 8.
		timeline.alignTo(at, PeriodType.DAILY, -2);
		assertEquals(86400000L * 8, timeline.getCalendar().getTimeInMillis());
		assertEquals(PeriodType.DAILY, timeline.getPeriod().getPeriod());
		BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
		timeline.setSize(400, 200);
		// Painting into an off-screen image checks that the view draws its group without throwing.
		timeline.paint(image.getGraphics());
	}

	@Test
	void controllerTellsItsListeners() {
		AppContext4 controller = new AppContext4(null);
		int[] events = new int[1];
		controller.addDialogListener(new DialogListener() {
			@Override
			public void onViewChanged(UnitEvent e) {
				events[0]++;
			}
		});
		// refreshLayout notifies each listener once and stores the six values; index 1 holds the
		// second argument, 18.
		controller.refreshLayout(8, 18, 5, 20, 100, 30);
		assertEquals(1, events[0]);
		assertEquals(18, controller.getLayout()[1]);
		// The first apply of an option reports true, and repeating the same option reports false.
		assertTrue(controller.applyOption("weekend"));
		assertFalse(controller.applyOption("weekend"));
	}

	@Test
	void reportReplaySearchAndFilterWork() throws Exception {
		AppContext4 controller = new AppContext4(null);
		MainTreeTable table = mainTable(controller);
		controller.getMainUnit().setItems(List.of(row("alpha", ItemState3.NEW, "1"), row("beta", ItemState3.NEW, "2")));
		SearchPanel search = new SearchPanel(new AppHost(), new String[0]);
		javax.swing.JPanel tab = new javax.swing.JPanel(new java.awt.BorderLayout());
		tab.add(search, java.awt.BorderLayout.NORTH);
		tab.add(new JScrollPane(table), java.awt.BorderLayout.CENTER);
		javax.swing.JTabbedPane tabs = new javax.swing.JTabbedPane();
		tabs.addTab("Main", tab);
		// The report lists each tab with its row count, so the Main tab with two rows gives "Main:
		// 2".
		String report = ReportAction.report(controller, tabs);
		assertTrue(report.contains("Main: 2"), report);

		// findSearch locates the SearchPanel inside the tab, and each toggle flips its visibility.
		assertSame(search, SearchAction.findSearch(tab));
		FilterAction.toggle(tab);
		assertFalse(search.isVisible());
		FilterAction.toggle(tab);
		assertTrue(search.isVisible());

		UnitListener clock = new UnitListener(100);
		clock.setTime(new java.util.Date(clock.getStart().getTimeInMillis() + 5000));
		// Replay puts the clock back to its start from 5 s in and sets it playing.
		ReplayAction.replay(clock);
		assertEquals(clock.getStart().getTimeInMillis(), clock.getTime().getTime());
		assertTrue(clock.isFirstActive());
	}
}
