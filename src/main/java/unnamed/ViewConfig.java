package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The view configuration of the main window's template tree: its columns, grouping and expansion, the domain
 * items and values it offers, the resolver of its ids to message keys, and the limits of the display values.
 * {@link #attributes} holds the window's parts once it is built.
 */
public class ViewConfig {

	/** Resolves an id of the view (a column, an action) to the key its text and icon are found by. */
	public interface Resolver {
		Object resolve(String id);
	}

	/** The ids resolve to themselves. */
	public static Resolver resolver = id -> id;

	/** The parts of the main window, by name (set when the window is built). */
	public static Attributes2 attributes = new Attributes2();

	/**
	 * A shared array; getColumnIds returns clones, so callers can't change it.
	 */
	private static final String[] columnIds = { "name", "kind" };

	private static String columnList;

	private ViewConfig() {
	}

	/** The ids of the tree's columns: the template's name (the tree column) and its kind. */
	public static String[] getColumnIds() {
		// The clone means callers can change their copy freely.
		return columnIds.clone();
	}

	/** The templates are shown grouped by kind. */
	public static boolean isGroupedMode() {
		return true;
	}

	/** The tree opens with its first level expanded. */
	public static int getExpandedDepth() {
		return 1;
	}

	/** Collapsing does not close the columns horizontally. */
	public static boolean isHorizontalCollapse() {
		return false;
	}

	/** The domain items the templates come from: the tag kinds. */
	public static ArrayList getDomainItems() {
		// A new list each call, so a table's changes don't reach other callers.
		return new ArrayList<Object>(Arrays.asList(TagKind.values()));
	}

	/** Values of the view by name; none are set. */
	public static Attributes2 getValues() {
		// A new, empty set each call.
		return new Attributes2();
	}

	/** The saved list of the search box's filters, or null when none is saved. */
	public static String getColumnList() {
		return columnList;
	}

	public static void setColumnList(String list) {
		// Static, so the list is shared by every window and null clears it.
		columnList = list;
	}

	/** The lowest display value (brightness and quality spinners). */
	public static double getLowerLimit() {
		return 1;
	}

	/** The highest brightness. */
	public static double getUpperLimit() {
		return 10;
	}
}
