package unnamed;

import net.miginfocom.swing.MigLayout;

/**
 * The layout of a group or row of a property panel: MigLayout's layout, column, row and cell
 * constraints ({@link LayoutBuilder} sets them).
 */
public class ConfigLoader {
	/**
	 * A single shared array; since it has zero length, callers cannot change its contents.
	 */
	private static final String[] NAMES = new String[0];

	/**
	 * Empty strings leave MigLayout's defaults in place until a builder sets them.
	 */
	protected String layoutConstraints = "";
	protected String columnConstraints = "";
	protected String rowConstraints = "";
	protected String cellConstraints = "";

	/**
	 * The names of the list columns the user set; none are kept, so an empty list
	 * (never null: the callers' null branch leaves their normal path).
	 */
	public static String[] getNames() {
		return NAMES;
	}

	public String getLayoutConstraints() {
		return layoutConstraints;
	}

	public String getColumnConstraints() {
		return columnConstraints;
	}

	public String getRowConstraints() {
		return rowConstraints;
	}

	/** The constraints of the cell the element goes in, in its parent's layout. */
	public String getCellConstraints() {
		return cellConstraints;
	}

	public MigLayout createLayout() {
		// A new layout is made on each call. The cell constraints are not part of it; the parent
		// uses them when adding.
		return new MigLayout(layoutConstraints, columnConstraints, rowConstraints);
	}
}
