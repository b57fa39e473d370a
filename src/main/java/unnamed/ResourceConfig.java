package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The configuration of the planning frame's tables (CalendarFrame): for each table its column specs
 * (see ConfigParser), whether it is a flat list (simple), its number of decimals, its hidden columns and the
 * repetitions of its columns; {@link #config} holds the tables' further settings by name. Also loads the
 * images the timeline draws.
 */
public class ResourceConfig {

	/** The frame's tables. */
	public enum Table {
		MAIN, EVENT, REPORT, STATS, JOURNAL, TICKET, GRID, DATA, EXTENDED
	}

	/** The configuration of one table. */
	public static class Section {
		public String[] columns;
		public boolean simple;
		/**
		 * Every table has two decimals until its configuration sets another number.
		 */
		public int decimals = 2;
		/**
		 * Final and handed out by the getters as these same objects, so callers fill them in
		 * place.
		 */
		public final ArrayList<String> hidden = new ArrayList<String>();
		public final Attributes2 repetitions = new Attributes2();
	}

	/** The tables' further settings by name (search columns ...). */
	public static Attributes2 config = new Attributes2();

	private static final Map<Table, Section> sections = new EnumMap<Table, Section>(Table.class);
	static {
		// Every table gets its Section at class load, so get never returns null for a Table
		// constant.
		for (Table table : Table.values()) {
			sections.put(table, new Section());
		}
	}

	/**
	 * Keyed by resource name. A missing or unreadable image is stored as null, so it is never
	 * loaded again.
	 */
	private static final Map<String, BufferedImage> images = new java.util.HashMap<String, BufferedImage>();

	public static Section get(Table table) {
		return sections.get(table);
	}

	/** Sets a table's columns (specs "id[:type[:name]]"). */
	public static void setColumns(Table table, String... columns) {
		get(table).columns = columns;
	}

	/**
	 * Fills unset columns first, so the get...Columns getters never return null.
	 */
	private static String[] columns(Table table) {
		initColumns(table);
		return get(table).columns;
	}

	/** Gives the table its columns if none are set: none (the table shows its entries only). */
	public static void initColumns(Table table) {
		// Only an unset array is replaced; columns set earlier are kept, even empty ones.
		if (get(table).columns == null) {
			get(table).columns = new String[0];
		}
	}

	/**
	 * These return the stored array itself, so changing its elements changes the table's
	 * configuration.
	 */
	public static String[] getMainColumns() { return columns(Table.MAIN); }
	public static String[] getEventColumns() { return columns(Table.EVENT); }
	public static String[] getReportColumns() { return columns(Table.REPORT); }
	public static String[] getStatsColumns() { return columns(Table.STATS); }
	public static String[] getJournalColumns() { return columns(Table.JOURNAL); }
	public static String[] getTicketColumns() { return columns(Table.TICKET); }
	public static String[] getGridColumns() { return columns(Table.GRID); }
	public static String[] getDataColumns() { return columns(Table.DATA); }
	public static String[] getExtendedColumns() { return columns(Table.EXTENDED); }

	public static void initMainColumns() { initColumns(Table.MAIN); }
	public static void initEventColumns() { initColumns(Table.EVENT); }
	public static void initReportColumns() { initColumns(Table.REPORT); }
	public static void initStatsColumns() { initColumns(Table.STATS); }
	public static void initJournalColumns() { initColumns(Table.JOURNAL); }
	public static void initTicketColumns() { initColumns(Table.TICKET); }
	public static void initGridColumns() { initColumns(Table.GRID); }
	public static void initDataColumns() { initColumns(Table.DATA); }
	public static void initExtendedColumns() { initColumns(Table.EXTENDED); }

	/**
	 * Read as stored: a table never configured is not simple and has 2 decimals.
	 */
	public static boolean isMainSimple() { return get(Table.MAIN).simple; }
	public static boolean isEventSimple() { return get(Table.EVENT).simple; }
	public static boolean isReportSimple() { return get(Table.REPORT).simple; }
	public static boolean isStatsSimple() { return get(Table.STATS).simple; }
	public static boolean isJournalSimple() { return get(Table.JOURNAL).simple; }
	public static boolean isTicketSimple() { return get(Table.TICKET).simple; }
	public static boolean isGridSimple() { return get(Table.GRID).simple; }
	public static boolean isDataSimple() { return get(Table.DATA).simple; }
	public static boolean isExtendedSimple() { return get(Table.EXTENDED).simple; }

	public static int getMainDecimals() { return get(Table.MAIN).decimals; }
	public static int getEventDecimals() { return get(Table.EVENT).decimals; }
	public static int getReportDecimals() { return get(Table.REPORT).decimals; }
	public static int getStatsDecimals() { return get(Table.STATS).decimals; }
	public static int getJournalDecimals() { return get(Table.JOURNAL).decimals; }
	public static int getTicketDecimals() { return get(Table.TICKET).decimals; }
	public static int getGridDecimals() { return get(Table.GRID).decimals; }
	public static int getDataDecimals() { return get(Table.DATA).decimals; }
	public static int getExtendedDecimals() { return get(Table.EXTENDED).decimals; }

	/** The hidden columns of the event and report tables, which share them. */
	public static ArrayList getDefaultHiddenColumns() { return get(Table.EVENT).hidden; }
	/**
	 * Event and report tables have no getter of their own here; both go through
	 * getDefaultHiddenColumns.
	 */
	public static ArrayList getMainHiddenColumns() { return get(Table.MAIN).hidden; }
	public static ArrayList getStatsHiddenColumns() { return get(Table.STATS).hidden; }
	public static ArrayList getJournalHiddenColumns() { return get(Table.JOURNAL).hidden; }
	public static ArrayList getTicketHiddenColumns() { return get(Table.TICKET).hidden; }
	public static ArrayList getGridHiddenColumns() { return get(Table.GRID).hidden; }
	public static ArrayList getDataHiddenColumns() { return get(Table.DATA).hidden; }

	/** The repetitions the tables share (all but the journal, data and extended ones). */
	public static Attributes2 getRepetitions() { return get(Table.MAIN).repetitions; }
	public static Attributes2 getJournalRepetitions() { return get(Table.JOURNAL).repetitions; }
	public static Attributes2 getDataRepetitions() { return get(Table.DATA).repetitions; }
	public static Attributes2 getExtendedRepetitions() { return get(Table.EXTENDED).repetitions; }

	/** The image of the resource (see ResourceLocator), loaded once; null if there is none (an empty name is none). */
	public static BufferedImage loadImage(String name) {
		// Null and empty names return before the cache, so neither is ever stored as a key.
		if (name == null || name.isEmpty()) {
			return null;
		}
		// containsKey rather than a null test on get, because a cached null marks a load that
		// already failed.
		if (images.containsKey(name)) {
			return images.get(name);
		}
		BufferedImage image = null;
		URL url = ResourceLocator.getPrefixedUrl(name);
		if (url != null) {
			try {
				image = ImageIO.read(url);
			} catch (IOException e) {
				// A read failure is only logged at debug level, and the method returns null.
				Log.logger.debug(Log.format(e));
			}
		}
		// Cached whether or not the load worked.
		images.put(name, image);
		return image;
	}
}
