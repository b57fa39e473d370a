package unnamed;

/**
 * The sizes of a timeline's rows: the row height, the width of the label
 * column and the size of the row icons, in pixels.
 */
public class Metrics {
	public final int rowHeight;
	public final int labelWidth;
	public final int iconSize;

	/**
	 * The sizes are taken as given, without checks.
	 */
	public Metrics(int rowHeight, int labelWidth, int iconSize) {
		this.rowHeight = rowHeight;
		this.labelWidth = labelWidth;
		this.iconSize = iconSize;
	}
}
