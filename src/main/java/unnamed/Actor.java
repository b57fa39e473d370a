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
	 * translation, rotation and scale as asked, and refreshes the view when
	 * asked. Returns the placement that results.
	 */
	Matrix4 applyTransform(Transform transform, Attributes2 matrices, boolean translation, boolean rotation, boolean scale, boolean refresh);

	/** Same as {@link #applyTransform}. */
	default Matrix4 apply(Transform transform, Attributes2 matrices, boolean translation, boolean rotation, boolean scale, boolean refresh) {
		return applyTransform(transform, matrices, translation, rotation, scale, refresh);
	}

	// The timeline editors: what the clip editors ask of the object.

	/** The matrices the object is bound with (its attributes). */
	default Attributes2 getBindings() {
		return getAttributes();
	}

	/** The object's id within the session (its identity). */
	default long getId() {
		// Identity hash: not guaranteed unique and not stable across runs, so don't store it.
		return System.identityHashCode(this);
	}

	/** The label shown for the object (its name). */
	default String getLabel() {
		return getName();
	}

	/** Same as {@link #getLabel()}. */
	default String getDisplayName() {
		return getLabel();
	}

	/** Same as {@link #setReference(Matrix)}. */
	default void setOffset(Matrix offset) {
		setReference(offset);
	}

	/** A point of the scene in the object's own coordinates (through its world placement). */
	default Matrix toLocalPosition(Matrix point) {
		Matrix4 toLocal = new Matrix4(getWorldMatrix());
		// Inverted, the world placement maps scene points into the object's own coordinates.
		toLocal.invert();
		// The point is reduced to float precision here.
		org.jogamp.vecmath.Point3f p = new org.jogamp.vecmath.Point3f((float) point.x, (float) point.y, (float) point.z);
		toLocal.transform(p);
		return new Matrix(p);
	}

	/** The matrix that moves the object's origin to the anchor (a scene point) in its own coordinates. */
	default Matrix4 computeAnchorMatrix(Matrix anchor) {
		Matrix local = toLocalPosition(anchor);
		Matrix4 matrix = new Matrix4();
		matrix.setIdentity();
		// Only the translation is set; rotation and scale stay identity.
		matrix.m03 = (float) local.x;
		matrix.m13 = (float) local.y;
		matrix.m23 = (float) local.z;
		return matrix;
	}

	/** The box around the object: its place in the scene. */
	default Tool getTool() {
		Matrix4 world = getWorldMatrix();
		Tool tool = new Tool();
		// Only the world origin is added, one point rather than the object's extent.
		tool.extend(world.m03, world.m13, world.m23);
		return tool;
	}
}
