package unnamed;

import Geometry2.Bond;
import Geometry2.Matrix4;

import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An element of the timeline: a group ({@link ItemGroup}) or a clip ({@link Clip}).
 * It has a start and an end, the group it belongs to (its {@code visitor}), the elements
 * it follows and those that follow it, the warnings of its last check, its row (y) and name,
 * its base matrix and the matrix composed with its group's; it draws its row, saves itself
 * to the project's binary stream and reads itself back.
 *
 * The timeline actions see it as an {@link Item2} (its row, timing, links and playing).
 */
public class TimelineElement implements Item2 {
	/** The default sizes of a timeline row. */
	private static final Metrics METRICS = new Metrics(30, 200, 16);

	/**
	 * Both default to the time the element is created.
	 */
	protected Calendar start = Calendar.getInstance();
	protected Calendar end = Calendar.getInstance();
	/** The group the element belongs to; null for a group at the top. */
	protected ItemGroup visitor;
	protected ArrayList<TimelineElement> predecessors = new ArrayList<TimelineElement>();
	protected ArrayList<TimelineElement> successors = new ArrayList<TimelineElement>();
	/** The warnings of the last check, by key. */
	protected Problems messages = new Problems();
	protected boolean marked = false;
	protected boolean enabled = true;
	protected int y = 0;
	protected String name = "";
	protected Matrix4 baseMatrix;
	protected Matrix4 composedMatrix;
	protected final AppContext4 context;
	private final Owner owner;
	private long id = 0L;
	private boolean playing = true;
	private final ArrayList<Item2> linkedItems = new ArrayList<Item2>();
	private String title = "";
	private String image = "";
	private String sound;

	public TimelineElement(TimelineElement parent, AppContext4 context) {
		// The parent must be an ItemGroup or null; any other element throws ClassCastException.
		this.visitor = (ItemGroup) parent;
		this.context = context;
		this.owner = new Owner(context);
		// Identity matrices, so getMatrix and getTransform are usable before the first
		// rebuildMatrix.
		this.baseMatrix = new Matrix4();
		this.baseMatrix.setIdentity();
		this.composedMatrix = new Matrix4();
		this.composedMatrix.setIdentity();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The picture shown at the element (a file name). */
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/** The sound played at the element (a file name), null for none. */
	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	/** The group that the element lies in. */
	public ItemGroup getZone() {
		return visitor;
	}

	/** The time the element starts at. */
	public Calendar getCalendar() {
		return start;
	}

	/** The current time of the element's timeline; its start when it is on none. */
	public Calendar getCurrentDate() {
		Calendar current = Calendar.getInstance();
		// A new Calendar is returned each time, so callers may change it.
		current.setTimeInMillis(visitor != null ? visitor.getTimeline().getCurrentTime() : start.getTimeInMillis());
		return current;
	}

	/** The day model of the element: the day it starts on. */
	public Day getModel() {
		return new Day(start);
	}

	/** The timeline of the element's group, with its placement and times; null for a group at the top. */
	public Timeline getSchedule() {
		return visitor != null ? visitor.getTimeline() : null;
	}

	/** The element's placement composed with its group's (same as {@link #getMatrix()}). */
	public Matrix4 getTransform() {
		return composedMatrix;
	}

	/** Composes the base matrix with the group's again, after either changed. */
	public void rebuildMatrix() {
		// Works on a copy of the group's matrix, so the multiplication below leaves the group's
		// matrix unchanged.
		Matrix4 matrix = visitor != null ? new Matrix4(visitor.getTransformMatrix()) : new Matrix4();
		if (visitor == null) {
			matrix.setIdentity();
		}
		// The composed matrix is the group's matrix times the base matrix; a top-level group keeps
		// its base matrix alone.
		matrix.mul(baseMatrix);
		composedMatrix = matrix;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Calendar getStart() {
		return start;
	}

	public void setStart(Calendar start) {
		this.start = start;
	}

	public Calendar getEnd() {
		return end;
	}

	public void setEnd(Calendar end) {
		this.end = end;
	}

	/** Same as {@link #getStart()}. */
	public Calendar getStartCalendar() {
		return getStart();
	}

	/** Same as {@link #getEnd()}. */
	public Calendar getEndCalendar() {
		return getEnd();
	}

	@Override
	public Calendar getStartDate() {
		return getStart();
	}

	/** The start as text in the given date pattern. */
	public String getStartText(String pattern) {
		return DateFormatter.format(getStart().getTime(), pattern);
	}

	/** The end as text in the given date pattern. */
	public String getEndText(String pattern) {
		return DateFormatter.format(getEnd().getTime(), pattern);
	}

	@Override
	public long getDuration() {
		return getEnd().getTimeInMillis() - getStart().getTimeInMillis();
	}

	/**
	 * The earliest time the element may start: the latest end of the elements it follows; else
	 * the start of its group; else its own start.
	 */
	public Calendar getEarliestStart() {
		Calendar earliest = null;
		// The Calendar returned is the predecessor's own object, not a copy. Equal ends keep the
		// first one found.
		for (TimelineElement element : predecessors) {
			Calendar other = element.getEnd();
			if (other != null && (earliest == null || other.after(earliest))) {
				earliest = other;
			}
		}
		if (earliest == null && visitor != null) {
			// The group's start is used only when no predecessor has an end.
			earliest = visitor.getStart();
		}
		return earliest != null ? earliest : start;
	}

	/** How far the element has to move (ms) so that it starts no earlier than the elements it follows. */
	public long computeTiming() {
		Calendar earliest = getEarliestStart();
		// Only moves later, never earlier. For example, an earliest start of 10:00 and a start of
		// 9:30 give 1,800,000 ms.
		if (earliest == null || start == null || !earliest.after(start)) {
			return 0L;
		}
		return earliest.getTimeInMillis() - start.getTimeInMillis();
	}

	/** Moves the element by the given time (ms) and the elements that follow it with it. */
	public void applyTiming(long shift) {
		if (shift == 0L) {
			return;
		}
		// Start and end are changed in place, so anyone holding these Calendar objects sees the
		// move.
		start.setTimeInMillis(start.getTimeInMillis() + shift);
		end.setTimeInMillis(end.getTimeInMillis() + shift);
		// Each successor works out its own shift against this element's new end. One that already
		// starts late enough stays where it is, and the rest carry the move on down their own
		// successors.
		for (TimelineElement element : successors) {
			element.applyTiming(element.computeTiming());
		}
	}

	/** The duration as text (h:mm:ss). */
	public String getTimingText() {
		// Whole seconds; for example, 90,500 ms gives 90.
		return ControlFactory.formatDuration(getDuration() / 1000L);
	}

	public Metrics getMetrics() {
		return METRICS;
	}

	public boolean hasError() {
		return !messages.isEmpty();
	}

	public Problems getErrors() {
		return messages;
	}

	public ArrayList<TimelineElement> getSuccessors() {
		return successors;
	}

	public ArrayList<TimelineElement> getPredecessors() {
		return predecessors;
	}

	/** The group the element belongs to. */
	public TimelineElement getParentGroup() {
		return visitor;
	}

	/** Same as {@link #getParentGroup()}. */
	public TimelineElement getGroup() {
		return visitor;
	}

	public AppContext4 getContext() {
		return context;
	}

	/** The controller and frame the element is shown in. */
	public Owner getOwner() {
		return owner;
	}

	public Matrix4 getBaseMatrix() {
		return baseMatrix;
	}

	/** The element's placement: its base matrix composed with its group's. */
	public Matrix4 getMatrix() {
		return composedMatrix;
	}

	/** The placement within the scene: the group's global matrix composed with the element's. */
	public Matrix4 getGlobalMatrix() {
		Matrix4 global = visitor != null ? new Matrix4(visitor.getGlobalMatrix()) : new Matrix4();
		if (visitor == null) {
			global.setIdentity();
		}
		global.mul(baseMatrix);
		return global;
	}

	/** The matrix that the elements of this group are placed in. */
	public Matrix4 getTransformMatrix() {
		return composedMatrix;
	}

	public boolean isPlaying() {
		return playing;
	}

	@Override
	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public ArrayList<Item2> getLinkedItems() {
		return linkedItems;
	}

	/** Same as {@link #getLinkedItems()}. */
	public ArrayList<Item2> getRelatedItems() {
		return linkedItems;
	}

	public void addLinkedItem(Item2 item) {
		// An item already linked is not added twice.
		if (!linkedItems.contains(item)) {
			linkedItems.add(item);
		}
	}

	public void removeLinkedItem(Item2 item) {
		linkedItems.remove(item);
	}

	@Override
	public void link(Clip clip) {
		addLinkedItem(clip);
	}

	@Override
	public void unlink(Clip clip) {
		removeLinkedItem(clip);
	}

	@Override
	public int getYPosition() {
		return y;
	}

	/** Sets the row position; returns whether it was taken. */
	public boolean setY(int y) {
		// Always returns true here.
		this.y = y;
		return true;
	}

	/** Refreshes the element's timing after a change. */
	public void refresh() {
		applyTiming(computeTiming());
	}

	public boolean drawLabel(boolean b, Bond bond, Graphics2D g, Calendar calendar, PeriodSettings periodSettings, Selection3 selection, int width) {
		return false;
	}

	public boolean drawRow(boolean b, Bond bond, Graphics2D g, Calendar calendar, PeriodSettings periodSettings, Selection3 selection, int width) {
		return false;
	}

	/** Writes a marked element's state; returns whether it wrote. */
	public boolean saveTo(DataOutputStream out) {
		return false;
	}

	/** Writes the element's common state: name, start, end, row and flags. */
	public void writeState(DataOutputStream out, String version, boolean forExport, Path path) throws java.io.IOException {
		// The write order must match readFromFile: name, start, end, row, enabled, and then the id
		// written by writeToFile. A null name is written as "" and a null time as 0.
		out.writeUTF(name != null ? name : "");
		out.writeLong(getStart() != null ? getStart().getTimeInMillis() : 0L);
		out.writeLong(getEnd() != null ? getEnd().getTimeInMillis() : 0L);
		out.writeInt(y);
		out.writeBoolean(enabled);
	}

	/** Writes the element to the project's stream; {@link #readFromFile} reads it back. */
	public void writeToFile(DataOutputStream out, String version, boolean forExport, Path path) {
		try {
			writeState(out, version, forExport, path);
			out.writeLong(id);
		} catch (java.io.IOException ex) {
			Log.logger.debug(ex.toString());
			// Rethrown unchecked, since this method declares no IOException.
			throw new java.io.UncheckedIOException(ex);
		}
	}

	public void readFromFile(DataInputStream in, String version) {
		// A null stream leaves the element unchanged.
		if (in == null) {
			return;
		}
		try {
			name = in.readUTF();
			// Written into the existing Calendar objects rather than new ones.
			start.setTimeInMillis(in.readLong());
			end.setTimeInMillis(in.readLong());
			y = in.readInt();
			enabled = in.readBoolean();
			id = in.readLong();
		} catch (java.io.IOException ex) {
			Log.logger.debug(ex.toString());
			throw new java.io.UncheckedIOException(ex);
		}
	}

	public String getInfoText() {
		return name;
	}

	public ArrayList<MenuEntry> buildMenuItems(Object o) {
		return new ArrayList<MenuEntry>();
	}

	public String getTypeName() {
		return "";
	}

	public String getPositionText() {
		return "";
	}

	/** The warnings of an element, by key, in the order they came. */
	public static class Problems {
		/**
		 * A LinkedHashMap keeps the order of first insertion. Adding a key again replaces its
		 * message but keeps its place.
		 */
		private final Map<String, String> entries = new LinkedHashMap<String, String>();

		public void add(String key, String message) {
			entries.put(key, message);
		}

		public void clear() {
			entries.clear();
		}

		public boolean isEmpty() {
			return entries.isEmpty();
		}

		/** The warnings as text, one after the other, each after the given prefix; with keys when asked. */
		public String toText(String prefix, boolean withKeys) {
			StringBuilder text = new StringBuilder();
			for (Map.Entry<String, String> entry : entries.entrySet()) {
				// Only the prefix separates the warnings, and the key is followed directly by its
				// message.
				text.append(prefix);
				if (withKeys) {
					text.append(entry.getKey());
				}
				text.append(entry.getValue());
			}
			return text.toString();
		}
	}

	/** Where an element is shown: its controller, and the planning frame as its editor. */
	public static class Owner {
		private final AppContext4 controller;

		public Owner(AppContext4 controller) {
			this.controller = controller;
		}

		public AppContext4 getController() {
			return controller;
		}

		public CalendarFrame getEditor() {
			// Always the shared planning frame, whatever the controller.
			return CalendarFrame.getInstance();
		}
	}
}
