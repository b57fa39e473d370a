package unnamed;

import Geometry2.Affine;
import Geometry2.Matrix;
import Geometry2.Matrix4;
import Geometry2.Point3f;
import Geometry2.Transform;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;

/**
 * A path document of the project: a named, numbered list of placed entries
 * ({@link PlacedItem}), each a position, an angle, a label and a duration.
 * Routes (StationEditor), scenes (SceneEditorFrame) and the effect paths of
 * clips are all such documents.
 *
 * Also named {@code Route} (StationEditor).
 */
public class Document4 {
	/**
	 * Zero length, so callers sharing this one array cannot change it.
	 */
	private static final String[] DEFAULTS = new String[0];

	private final AppContext4 owner;
	private int number;
	private String name;
	private final ArrayList<PlacedItem> entries = new ArrayList<PlacedItem>();
	/**
	 * A running sum kept by addEntry and rebuilt by update(). Entries added or removed through the
	 * list returned by getEntries leave it out of date until update() runs.
	 */
	private long totalDuration = 0L;
	private String path = "";

	public Document4(AppContext4 owner, int number, String name) {
		this.owner = owner;
		this.number = number;
		this.name = name;
	}

	/** The default labels of the documents' entries (the callers only fetch them). */
	public static String[] getDefaults() {
		return DEFAULTS;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * All three getters return this same live list.
	 */
	public ArrayList<PlacedItem> getEntries() {
		return entries;
	}

	/** Same list as {@link #getEntries()}. */
	public ArrayList<PlacedItem> getItems() {
		return entries;
	}

	/** Same list as {@link #getEntries()}. */
	public ArrayList<PlacedItem> getBodies() {
		return entries;
	}

	public void addEntry(PlacedItem entry) {
		entries.add(entry);
		totalDuration += entry.getDuration();
	}

	/** Same as {@link #addEntry(PlacedItem)}. */
	public void addBody(PlacedItem entry) {
		addEntry(entry);
	}

	/** Brings the document up to date with its entries: renumbers them and sums their durations. */
	public void update() {
		totalDuration = 0L;
		for (int i = 0; i < entries.size(); i++) {
			PlacedItem entry = entries.get(i);
			// Numbering is 1-based: the first entry gets 1.
			entry.setIndex(i + 1);
			totalDuration += entry.getDuration();
		}
	}

	/** Same as {@link #update()}: the document is then ready to be stored by its owner. */
	public void save() {
		update();
	}

	/** The document's number in the project. */
	public int getId() {
		return number;
	}

	/** The file the document is kept in. */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/** The time the whole path takes, in milliseconds (the entries' durations are seconds). */
	public long getDuration() {
		long seconds = 0L;
		for (PlacedItem entry : entries) {
			seconds += entry.getDuration();
		}
		// Summed again here rather than read from totalDuration, so the result holds after direct
		// list changes. Entries of 2 s and 3 s give 5000 ms.
		return seconds * 1000L;
	}

	/** The total turn of the path (radians): the sum of its entries' angles. */
	public float getAngle() {
		float angle = 0.0F;
		for (PlacedItem entry : entries) {
			angle += entry.getAngle();
		}
		return angle;
	}

	/** The moves of the path, one per entry, in order. */
	public ArrayList<Step> getSteps() {
		ArrayList<Step> steps = new ArrayList<Step>();
		for (PlacedItem entry : entries) {
			steps.add(new Step(entry.getPosition().x, entry.getPosition().y, entry.getPosition().z, entry.getAngle(),
					entry.getDuration() * 1000L));
		}
		return steps;
	}

	/**
	 * The move of one step done to the given fraction, in the frame the step starts in: its
	 * translation so far, plus the shift of the anchor point that the step's turn brings.
	 */
	public static Matrix computeOffset(Affine previousGlobal, Point3f previousPoint, Matrix4 anchorMatrix, Step step, float fraction) {
		// The translation grows linearly: a step of (2, 0, 0) at fraction 0.25 gives (0.5, 0, 0).
		Matrix offset = new Matrix(step.getX() * fraction, step.getY() * fraction, step.getZ() * fraction);
		if (anchorMatrix != null) {
			// Only the anchor matrix's translation column is used.
			Matrix anchor = new Matrix(anchorMatrix.m03, anchorMatrix.m13, anchorMatrix.m23);
			Matrix turned = new Matrix(anchor);
			step.getMatrix(fraction).transform(turned);
			// Adding the anchor and subtracting its turned position keeps the anchor point fixed
			// while the step turns, so the turn pivots on the anchor, not the origin.
			offset.add(anchor);
			offset.sub(turned);
		}
		return offset;
	}

	/**
	 * The pose along the path during the given step, done to the given fraction: the turn and
	 * the position between the step's start and end (the lists that Clip.computePath fills:
	 * one more than the steps, the start first).
	 */
	public Transform getTransformAt(int stepIndex, ArrayList<Affine> globals, ArrayList<Point3f> points, Matrix4 anchorMatrix, float fraction) {
		Transform transform = new Transform();
		transform.setIdentity();
		if (globals.isEmpty() || points.isEmpty()) {
			return transform;
		}
		// stepIndex is clamped into the lists. to is from + 1, except at the last point, where
		// from equals to and the pose is that point's.
		int from = Math.max(0, Math.min(stepIndex, globals.size() - 1));
		int to = Math.min(from + 1, globals.size() - 1);
		Affine rotation;
		// At the step's end or at the last point, the stored orientation is used unchanged;
		// otherwise the step's partial turn is combined with its start orientation.
		if (fraction >= 1.0F || from == to) {
			rotation = new Affine(globals.get(to));
		} else {
			// getSteps builds a new list each call and has one step per entry, so globals must not
			// hold more than one element past the entries.
			rotation = getSteps().get(from).getMatrix(fraction);
			rotation.mul(globals.get(from));
		}
		Point3f start = points.get(from);
		Point3f end = points.get(to);
		// The position is linear: start (0, 0, 0), end (4, 0, 0) and fraction 0.25 give (1, 0, 0).
		org.jogamp.vecmath.Vector3d position = new org.jogamp.vecmath.Vector3d(
				start.x + (end.x - start.x) * fraction,
				start.y + (end.y - start.y) * fraction,
				start.z + (end.z - start.z) * fraction);
		transform.set(rotation, position, 1.0);
		return transform;
	}

	/**
	 * The pose along the path at the given time (ms), the path having started at the given time;
	 * {@code states[0]} tells whether the path is done.
	 */
	public Transform interpolate(long startTime, long time, ArrayList<Long> cumulativeTimes, ArrayList<Affine> globals,
			ArrayList<Point3f> points, Matrix4 anchorMatrix, boolean[] states) {
		long elapsed = time - startTime;
		// cumulativeTimes holds the step start times with the path's end last: steps of 2 s and 3
		// s give [0, 2000, 5000], so last is 2.
		int last = cumulativeTimes.size() - 1;
		if (states != null && states.length > 0) {
			// The path counts as done with no step or once the end time is reached; a null or
			// empty states skips this report.
			states[0] = last <= 0 || elapsed >= cumulativeTimes.get(last);
		}
		// Before the start, or with no steps, the pose is at the first point.
		if (last <= 0 || elapsed <= 0L) {
			return getTransformAt(0, globals, points, anchorMatrix, 0.0F);
		}
		if (elapsed >= cumulativeTimes.get(last)) {
			// Past the end, the pose is the end of the last step.
			return getTransformAt(last - 1, globals, points, anchorMatrix, 1.0F);
		}
		int step = 0;
		// A linear scan for the step holding elapsed: [0, 2000, 5000] with elapsed 3000 gives step
		// 1 and fraction 1000 / 3000, about 0.33.
		while (step < last - 1 && cumulativeTimes.get(step + 1) <= elapsed) {
			step++;
		}
		long stepStart = cumulativeTimes.get(step);
		long stepLength = cumulativeTimes.get(step + 1) - stepStart;
		// A zero-length step counts as finished, which avoids dividing by zero.
		float fraction = stepLength > 0L ? (float) (elapsed - stepStart) / stepLength : 1.0F;
		return getTransformAt(step, globals, points, anchorMatrix, fraction);
	}

	/** Writes the document (number, name, entries) to a stream. */
	public void write(DataOutputStream out, String version, boolean forExport, Path path) throws IOException {
		// A reader must read the fields in this order. Null texts are written as "", so they read
		// back as "". writeUTF throws for text over 65535 encoded bytes.
		out.writeInt(number);
		out.writeUTF(name != null ? name : "");
		out.writeInt(entries.size());
		for (PlacedItem entry : entries) {
			out.writeInt(entry.getIndex());
			out.writeFloat(entry.getPosition().x);
			out.writeFloat(entry.getPosition().y);
			out.writeFloat(entry.getPosition().z);
			out.writeFloat(entry.getAngle());
			out.writeUTF(entry.getAxis() != null ? entry.getAxis() : "");
			out.writeLong(entry.getDuration());
			out.writeUTF(entry.getNote() != null ? entry.getNote() : "");
		}
	}

	/** Writes the document to an export stream; {@code format} is the stream's version. */
	public void write(StreamWriter out, String version, String format, Path path, boolean forExport, ArrayList<Actor> actors) throws IOException {
		// A non-null format takes the place of version. Passing out here requires StreamWriter to
		// be a DataOutputStream.
		write(out, format != null ? format : version, forExport, path);
		out.flush();
	}

	@Override
	public String toString() {
		// This may be null, since the name is not checked.
		return name;
	}
}
