package unnamed;

/**
 * An item that has a place on the map (its property panel offers to localize it there).
 */
public interface MapSubject {

	/** Where the item is: its transform in its scene (MouseClickTool picks its location). */
	Geometry2.Transform getTransform();

	/** The class info of the item's scene. */
	ClassInfo getClassInfo();
}
