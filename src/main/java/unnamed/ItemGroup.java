package unnamed;

import Geometry2.Matrix4;

import java.nio.file.Path;
import java.util.ArrayList;

/**
 * A group (sequence, layer) of clips on the timeline: a timeline element
 * ({@link TimelineElement}) with its clips, the scene objects attached to it,
 * its entry (note and time), its title, kind and placement, and whether it is active.
 *
 * Also named {@code Layer}.
 */
public class ItemGroup extends TimelineElement {
	private final ArrayList<Object> members = new ArrayList<Object>();
	private final ArrayList<Item2> items = new ArrayList<Item2>();
	private Entry item;
	private String groupId = "";
	private SequencerType type = SequencerType.Sequenceur_Camera;
	private boolean active = true;
	private Timeline timeline;
	private int mode = 0;

	/** An empty group at the top of the timeline. */
	public ItemGroup() {
		super(null, null);
	}

	/** A group with its id, name, start time (ms) and placement. */
	public ItemGroup(AppContext4 owner, String id, String name, long start, Matrix4 transform) {
		super(null, owner);
		this.groupId = id;
		this.name = name;
		// Start and end begin equal; getEnd extends end to the last clip.
		this.start.setTimeInMillis(start);
		this.end.setTimeInMillis(start);
		setTransform(transform);
		// Creates the timeline now and gives it the group's placement.
		getTimeline();
	}

	/** The scene objects attached to the group (its layer). */
	public ArrayList<Object> getMembers() {
		return members;
	}

	/** The number of entries of the group: it has at most one (its note and time). */
	public int getItemCount() {
		// Only 0 or 1: the group holds at most one entry.
		return item == null ? 0 : 1;
	}

	public Entry getItem() {
		return item;
	}

	public void setItem(Entry item) {
		this.item = item;
	}

	/** The clips of the group. */
	public ArrayList<Item2> getItems() {
		return items;
	}

	public void addItems(ArrayList<Clip> clips) {
		for (Clip clip : clips) {
			// contains compares with equals, so a clip already in the group is skipped and order
			// is kept.
			if (!items.contains(clip)) {
				items.add(clip);
			}
		}
	}

	public String getGroupId() {
		return groupId;
	}

	/** Whether the group is at the top of the timeline (in no other group). */
	public boolean isRoot() {
		// isRoot and isNested are always opposite.
		return visitor == null;
	}

	/** Whether the group lies within another group. */
	public boolean isNested() {
		return visitor != null;
	}

	/** The day the group starts on. */
	public java.util.Date getDate() {
		return start.getTime();
	}

	public SequencerType getType() {
		return type;
	}

	public void setType(SequencerType type) {
		this.type = type;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** The group's placement in the scene. */
	public Matrix4 getTransform() {
		return baseMatrix;
	}

	public void setTransform(Matrix4 transform) {
		this.baseMatrix = transform;
		// Nested: a new Matrix4 from the enclosing group's transform, with the group's own
		// multiplied in. Top level: a new Matrix4 from the group's own.
		this.composedMatrix = visitor != null ? new Matrix4(visitor.getTransformMatrix()) : new Matrix4(transform);
		if (visitor != null) {
			this.composedMatrix.mul(transform);
		}
	}

	/** The time span that the group's clips play in. */
	public Timeline getTimeline() {
		if (timeline == null) {
			timeline = new Timeline(start, end);
		}
		// Set on every call, so the timeline follows the latest baseMatrix.
		timeline.setPlacement(baseMatrix);
		return timeline;
	}

	/** How the group plays its clips: 0 within its own time span. */
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** The group ends with the last of its clips. */
	@Override
	public java.util.Calendar getEnd() {
		for (Item2 clip : items) {
			// Every entry in items must be a TimelineElement, or this cast throws.
			java.util.Calendar clipEnd = ((TimelineElement) clip).getEnd();
			// end only grows: a clip ending earlier never pulls it back. It is changed in place.
			if (clipEnd != null && clipEnd.after(end)) {
				end.setTimeInMillis(clipEnd.getTimeInMillis());
			}
		}
		return end;
	}

	/** Brings the group's clips that follow a path up to date with its timing. */
	@Override
	public void refresh() {
		super.refresh();
		for (Item2 clip : items) {
			// Every entry in items must be a Clip here.
			if (((Clip) clip).getEffect() != null) {
				((Clip) clip).updateTiming();
			}
		}
	}

	/** Writes the group with its clips to a stream; {@code format} is the stream's version. */
	public void writeTo(StreamWriter out, String version, String format, Path path, boolean forExport, ArrayList<Actor> actors) {
		// A given format overrides the version for the group and all its clips.
		String used = format != null ? format : version;
		writeToFile(out, used, forExport, path);
		try {
			// Order after the element itself: id, title, clip count, then each clip; a reader must
			// follow it. Null id or title is written as "".
			out.writeUTF(groupId != null ? groupId : "");
			out.writeUTF(getTitle() != null ? getTitle() : "");
			out.writeInt(items.size());
			for (Item2 clip : items) {
				((Clip) clip).writeToFile(out, used, forExport, path);
			}
			out.flush();
		} catch (java.io.IOException ex) {
			Log.logger.debug(ex.toString());
			// Logged, then rethrown unchecked, so the caller still sees the failure.
			throw new java.io.UncheckedIOException(ex);
		}
	}
}
