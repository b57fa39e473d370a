package unnamed;

import Geometry2.Matrix;

/**
 * Helpers of the parts an item is made of (the frame box round a sphere item).
 */
public final class SubItem
{

	private SubItem()
	{
	}

	/**
	 * The box round the item: its centre plus and minus its radius on each axis; a box of the
	 * given half size when the item has no radius yet.
	 */
	public static Tool computeBounds(double inflate, CenteredShapeItem item, Matrix center)
	{
		Tool box = new Tool();
		// An item that is not yet defined uses inflate as its half size, so the box is never
		// empty. For example, inflate 0.5 at centre (1, 1, 1) gives the corners (0.5, 0.5, 0.5)
		// and (1.5, 1.5, 1.5).
		double r = item.isDefined() ? item.getEffectiveRadius(false) : inflate;
		// The box is axis aligned, so extending it by the two opposite corners is enough.
		box.extend(center.x - r, center.y - r, center.z - r);
		box.extend(center.x + r, center.y + r, center.z + r);
		return box;
	}
}
