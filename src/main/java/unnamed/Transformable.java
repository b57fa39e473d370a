package unnamed;

import Geometry2.Matrix;
import Geometry2.Vector3;

/**
 * An object of the editor that the manipulator and the step-transform widget can move or turn.
 */
public interface Transformable {

	/** The object's name as the logs and labels show it. */
	String getLabel();

	/** Whether the object can be dragged in this mode (part: the handle, or null for the whole object). */
	boolean supports(DragMode mode, Object part);

	/** Moves the object by the offset. */
	void translate(Vector3 offset);

	/** Turns the object by the angle (radians) about the axis through the centre. */
	void rotate(Matrix center, Vector3 axis, double angle);
}
