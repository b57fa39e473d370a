package unnamed;

import Geometry2.Matrix;
import Geometry2.Matrix4;
import Geometry2.Transform;

/**
 * An object of the scene that the timeline moves: the content of a clip and
 * the objects the scene editors list. Its attributes hold its matrices (its
 * pose) under their keys; its placement is a local matrix within its parent
 * and a world matrix within the scene.
 */
public interface Actor {

	String getName();

	/** The actor's attributes, among them its matrices. */
	Attributes2 getAttributes();

	/** The placement within the parent. */
	Matrix4 getMatrix();

	/** The placement within the scene. */
	Matrix4 getWorldMatrix();

	/** Sets the reference point (offset) that the placement is measured from. */
	void setReference(Matrix offset);

	/**
	 * Applies a transform on top of the pose stored in the given matrices: its
	 * translation, rotation and scale as asked, and refreshes the view when asked.
	 */
	void applyTransform(Transform transform, Attributes2 matrices, boolean translation, boolean rotation, boolean scale, boolean refresh);
}
