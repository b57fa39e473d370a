package unnamed;

import java.util.Collection;

/**
 * The mouse state of a timeline view as its rows are drawn: the row selected
 * and the one under the mouse, the item selected by the program and the
 * selected intervals, and the last mouse event's type and click count.
 */
public class Selection3 {
	/**
	 * Plain public fields with no checks. The objects start null and the ints start at 0.
	 */
	public Object selected;
	public Object hovered;
	public Object selectedItem;
	public Collection<Object> selectedItems;
	public int eventType;
	public int clickCount;
}
