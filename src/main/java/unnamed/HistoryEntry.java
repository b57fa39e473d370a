package unnamed;

import Geometry2.Matrix4;
import Geometry2.Vector3f;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Path;

/**
 * An attachment key of a clip: from its start to its end time (ms) the clip is attached to
 * the target clip (follows it), looking at a point when asked (origin, direction, angle,
 * inverted), with matrices applied before and after its own move when it has them.
 */
public class HistoryEntry {
	private String id = "";
	/** The clip the owner is attached to while the key is active. */
	public Clip target;
	private String targetName = "";
	private long startTime = 0L;
	private long endTime = 0L;
	private boolean lookAt = false;
	private Vector3f origin = new Vector3f();
	private Vector3f direction = new Vector3f(1.0F, 0.0F, 0.0F);
	private float angle = 0.0F;
	private boolean inverted = false;
	private Matrix4 preMatrix;
	private Matrix4 postMatrix;
	private boolean visible = true;

	public HistoryEntry() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTarget(Clip target) {
		this.target = target;
		// targetName follows the clip, and a null clip clears it to "".
		this.targetName = target != null ? target.getName() : "";
	}

	/** The name of the target clip, as read from a stream (the clip is found by it). */
	public String getTargetName() {
		return targetName;
	}

	public void setTimes(long startTime, long endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public boolean isActiveAt(long time) {
		// Both ends count. With start 1000 and end 2000 the key is active at 1000 and at 2000, not
		// at 2001. With the default times it is active only at 0.
		return time >= startTime && time <= endTime;
	}

	public boolean usesLookAt() {
		return lookAt;
	}

	public void setLookAt(Vector3f origin, Vector3f direction, float angle, boolean inverted) {
		// Setting look-at always turns it on; only read can turn it off.
		this.lookAt = true;
		// The given vectors are stored, not copied, so later changes to them change the key.
		this.origin = origin;
		this.direction = direction;
		this.angle = angle;
		this.inverted = inverted;
	}

	public Vector3f getOrigin() {
		return origin;
	}

	public Vector3f getDirection() {
		return direction;
	}

	public float getAngle() {
		return angle;
	}

	public boolean isInverted() {
		return inverted;
	}

	public boolean hasMatrices() {
		return preMatrix != null || postMatrix != null;
	}

	public void setMatrices(Matrix4 preMatrix, Matrix4 postMatrix) {
		this.preMatrix = preMatrix;
		this.postMatrix = postMatrix;
	}

	public Matrix4 getPreMatrix() {
		return preMatrix;
	}

	public Matrix4 getPostMatrix() {
		return postMatrix;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** Writes the key to the clip's stream; {@link #read} reads it back. */
	public void writeState(DataOutputStream out, String version, boolean forExport, Path path) throws IOException {
		out.writeUTF(id != null ? id : "");
		// A set clip's current name wins over the stored name. Without a clip, the name that read
		// stored is written back.
		out.writeUTF(target != null ? target.getName() : targetName);
		out.writeLong(startTime);
		out.writeLong(endTime);
		out.writeBoolean(lookAt);
		// origin and direction are written even without look-at, so they must not be null.
		writeVector(out, origin);
		writeVector(out, direction);
		out.writeFloat(angle);
		out.writeBoolean(inverted);
		writeMatrix(out, preMatrix);
		writeMatrix(out, postMatrix);
		out.writeBoolean(visible);
	}

	/** Same as {@link #writeState}. */
	public void write(DataOutputStream out, String version, boolean forExport, Path path) throws IOException {
		writeState(out, version, forExport, path);
	}

	public void read(DataInputStream in, String version) throws IOException {
		// read does not touch target. The clip is found afterwards by targetName, and until then a
		// target set earlier stays.
		id = in.readUTF();
		targetName = in.readUTF();
		startTime = in.readLong();
		endTime = in.readLong();
		lookAt = in.readBoolean();
		origin = readVector(in);
		direction = readVector(in);
		angle = in.readFloat();
		inverted = in.readBoolean();
		preMatrix = readMatrix(in);
		postMatrix = readMatrix(in);
		visible = in.readBoolean();
	}

	private static void writeVector(DataOutputStream out, Vector3f v) throws IOException {
		out.writeFloat(v.x);
		out.writeFloat(v.y);
		out.writeFloat(v.z);
	}

	private static Vector3f readVector(DataInputStream in) throws IOException {
		return new Vector3f(in.readFloat(), in.readFloat(), in.readFloat());
	}

	private static void writeMatrix(DataOutputStream out, Matrix4 m) throws IOException {
		// A flag goes before each matrix so that null comes back as null. A present matrix takes 1
		// + 16 * 4 = 65 bytes, an absent one 1 byte.
		out.writeBoolean(m != null);
		if (m != null) {
			// The matrix is written row by row; readMatrix reads it back in the same order.
			for (int row = 0; row < 4; row++) {
				for (int col = 0; col < 4; col++) {
					out.writeFloat(m.getElement(row, col));
				}
			}
		}
	}

	private static Matrix4 readMatrix(DataInputStream in) throws IOException {
		if (!in.readBoolean()) {
			return null;
		}
		Matrix4 m = new Matrix4();
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				m.setElement(row, col, in.readFloat());
			}
		}
		return m;
	}
}
