package unnamed;

import Geometry2.Affine;

/**
 * One move of a path document ({@link Document4}), made from one of its entries: a
 * translation (x, y, z), a turn about the vertical axis (radians) and the time it takes (ms).
 */
public class Step {
	private final float x;
	private final float y;
	private final float z;
	private final float angle;
	private final long duration;

	public Step(float x, float y, float z, float angle, long duration) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.angle = angle;
		this.duration = duration;
	}

	/** The turn of the step done to the given fraction (0 to 1), as a rotation about z. */
	public Affine getMatrix(float fraction) {
		Affine matrix = new Affine();
		// Only the turn goes into the matrix; callers apply the x, y, z translation through the
		// getters. For example, fraction 0.5 of an angle of π gives a turn of π/2.
		matrix.rotZ(angle * fraction);
		return matrix;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getZ() {
		return z;
	}

	public float getAngle() {
		return angle;
	}

	/** The time the step takes, in milliseconds. */
	public long getDuration() {
		return duration;
	}
}
