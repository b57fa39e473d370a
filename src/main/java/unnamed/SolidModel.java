package unnamed;

/**
 * A solid for picking and overlap tests: its distance from a point and
 * whether it meets a box.
 */
public interface SolidModel
{

	/** Whether the solid is well defined. */
	boolean isValid();

	/** The distance of the point from the solid. */
	double distanceTo(double x, double y, double z);

	/** Whether the solid meets the box. */
	boolean intersects(Tool box);
}
