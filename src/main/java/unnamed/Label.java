package unnamed;

/**
 * What the pointer picked in the 3D view: the item, the index of its handle (-1 for none) and the
 * picked point; {@link #flipped} tells that the pick came from the back side (reversed order).
 */
public class Label {
	public Object item;
	/**
	 * The no-argument constructor leaves no handle (-1), and item and point null.
	 */
	public int index = -1;
	public Geometry2.Point3f point;
	public boolean flipped;
	/** The screen position of the pick. */
	public int x;
	public int y;
	/** Whether a drag from this pick keeps to the picked handle; active: the constraint is in force. */
	public boolean constrained;
	public boolean active;

	/** The screen position where the mouse was pressed (the start of a drag). */
	public int pressX;
	/**
	 * Kept apart from x and y, so a drag can be measured from where it began.
	 */
	public int pressY;

	public Label() {
	}

	public Label(Object item, int index, Geometry2.Point3f point) {
		this.item = item;
		this.index = index;
		this.point = point;
	}
}
