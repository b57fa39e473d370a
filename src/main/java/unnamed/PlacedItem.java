package unnamed;

import Geometry2.Vector3f;

/**
 * One entry of a path document ({@link Document4}): its number, the position,
 * the angle (radians) about its axis, the axis or label, the duration in
 * seconds and a note.
 *
 * Also named {@code Body} in StationEditor (a placed station; not the 3D item base
 * that other files call Body). The getters have the names the callers use:
 * getIndex/getId, getAngle/getHeading, getAxis/getLabel/getName,
 * getDuration/getTime, getNote/getDescription.
 */
public class PlacedItem {
	/**
	 * The index is the only field that can change. setIndex is package-private, so only classes of
	 * this package can renumber an entry.
	 */
	private int index;
	private final Document4 document;
	private final Vector3f position;
	private final float angle;
	private final String axis;
	private final long duration;
	private final String note;

	public PlacedItem(int index, Document4 document, float x, float y, float z, float angle, String axis, long duration, String note) {
		this.index = index;
		this.document = document;
		// getPosition returns this same vector object, not a copy.
		this.position = new Vector3f(x, y, z);
		this.angle = angle;
		this.axis = axis;
		this.duration = duration;
		this.note = note;
	}

	public int getIndex() {
		return index;
	}

	void setIndex(int index) {
		this.index = index;
	}

	/**
	 * The id is the index, so it changes when the entry is renumbered.
	 */
	public int getId() {
		return index;
	}

	public Vector3f getPosition() {
		return position;
	}

	public float getAngle() {
		return angle;
	}

	public float getHeading() {
		return angle;
	}

	public String getAxis() {
		return axis;
	}

	public String getLabel() {
		return axis;
	}

	public String getName() {
		return axis;
	}

	public long getDuration() {
		return duration;
	}

	public long getTime() {
		return duration;
	}

	public String getNote() {
		return note;
	}

	public String getDescription() {
		return note;
	}
}
