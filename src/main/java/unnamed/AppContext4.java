package unnamed;

import java.util.ArrayList;

/**
 * The controller of a planning project: the frame's units, models and times,
 * and the project's documents (routes, scenes and effect paths:
 * {@link Document4}), its groups ({@link ItemGroup}) and its scene objects ({@link Actor}).
 *
 * Also named {@code PathProvider} (StationEditor, ReservationFrame).
 */
public class AppContext4 {
	/**
	 * One list serves as routes, scenes, documents and groups: getRoutes, getScenes, getDocuments
	 * and getGroups all return it, so a change through any of them shows in all.
	 */
	private final ArrayList<Document4> documents = new ArrayList<Document4>();
	private final ArrayList<ItemGroup> itemGroups = new ArrayList<ItemGroup>();
	private final ArrayList<Day> days = new ArrayList<Day>();
	private final FocusTracker focusTracker = new FocusTracker();
	/**
	 * Also returned by getItems, so the scene objects and the items that clips can move are always
	 * the same list.
	 */
	private final ArrayList<Actor> objects = new ArrayList<Actor>();
	private final SceneEditor editor = new SceneEditor();
	private final javax.swing.event.EventListenerList listenerList = new javax.swing.event.EventListenerList();

	/** A controller with an empty project. */
	public AppContext4() {
	}

	// The planning frame's controller (CalendarFrame): its application, units, tables, timelines,
	// clock times, layout and named options.

	private AppContext3 application;
	/**
	 * Each unit gets this controller while the fields are still being set up, in the order they
	 * are written. The unit constructors must not reach units, models, layout, options, folders or
	 * clips, which are still null at that point.
	 */
	private final MainUnit mainUnit = new MainUnit(this);
	private final EventUnit eventUnit = new EventUnit(this);
	private final ReportUnit reportUnit = new ReportUnit(this);
	private final StatsUnit statsUnit = new StatsUnit(this);
	private final JournalUnit journalUnit = new JournalUnit(this);
	private final TicketUnit ticketUnit = new TicketUnit(this);
	private final GridUnit gridUnit = new GridUnit(this);
	private final DataUnit dataUnit = new DataUnit(this);
	private final ExtendedUnit extendedUnit = new ExtendedUnit(this);
	/**
	 * Holds each unit at most once, because register checks contains first. A second registration
	 * keeps the unit in its first place.
	 */
	private final ArrayList<MainUnit> units = new ArrayList<MainUnit>();
	private final ArrayList<TimelineModel> models = new ArrayList<TimelineModel>();
	private TimelineModel timelineModel;
	private java.util.Calendar currentTime;
	private boolean expanded = true;
	/**
	 * Slots in this order: 0 start hour, 1 end hour, 2 day count, 3 row height, 4 column width, 5
	 * header height.
	 */
	private final int[] layout = new int[6];
	/**
	 * Insertion order is kept, and a name added twice is stored once.
	 */
	private final java.util.Set<String> options = new java.util.LinkedHashSet<String>();

	/** The controller of the application's planning frame. */
	public AppContext4(AppContext3 application) {
		this.application = application;
	}

	public AppContext3 getApplication() {
		return application;
	}

	/** The guards of the frame's normal paths (a status and a path): never null. */
	public static String getStatus() {
		return "";
	}

	public static String getPath() {
		return "";
	}

	public MainUnit getMainUnit() { return mainUnit; }
	public EventUnit getEventUnit() { return eventUnit; }
	public ReportUnit getReportUnit() { return reportUnit; }
	public StatsUnit getStatsUnit() { return statsUnit; }
	public JournalUnit getJournalUnit() { return journalUnit; }
	public TicketUnit getTicketUnit() { return ticketUnit; }
	public GridUnit getGridUnit() { return gridUnit; }
	public DataUnit getDataUnit() { return dataUnit; }
	public ExtendedUnit getExtendedUnit() { return extendedUnit; }

	/** The units whose tables the frame shows, in the order they were registered. */
	public ArrayList<MainUnit> getUnits() {
		return units;
	}

	private void register(MainUnit unit) {
		if (!units.contains(unit)) {
			units.add(unit);
		}
	}

	/** The main, event and report tables: registered with their units, which they show. */
	public void registerMainTable(MainTreeTable table) {
		// Registering the unit again is harmless. The table is still added as a listener on every
		// call.
		register(mainUnit);
		mainUnit.addTableListener(table);
	}

	public void registerEventTable(MainTreeTable table) {
		register(eventUnit);
		eventUnit.addTableListener(table);
	}

	public void registerReportTable(MainTreeTable table) {
		register(reportUnit);
		reportUnit.addTableListener(table);
	}

	public void registerStatsUnit(MainUnit unit) { register(unit); }
	public void registerJournalUnit(MainUnit unit) { register(unit); }
	public void registerTicketUnit(MainUnit unit) { register(unit); }
	public void registerGridUnit(MainUnit unit) { register(unit); }
	public void registerDataUnit(MainUnit unit) { register(unit); }
	public void registerExtendedUnit(MainUnit unit) { register(unit); }

	/** The timelines of the project. */
	public ArrayList<TimelineModel> getModels() {
		return models;
	}

	public TimelineModel getTimelineModel() {
		return timelineModel;
	}

	/** Makes the timeline the current one (a new one joins the project's timelines); null for none. */
	public void setTimelineModel(TimelineModel model) {
		// The current timeline is set before listeners are told. Passing null clears the current
		// one but removes nothing from getModels.
		this.timelineModel = model;
		if (model != null && !models.contains(model)) {
			models.add(model);
		}
		// Fires even when the same model is set again.
		fire(DialogListener::onTimeRangeChanged);
	}

	/** The earliest start of the timelines (now when none has one). */
	public java.util.Calendar getStartTime() {
		// Timelines without a start are skipped. Example: starts of 09:00 and 08:00 give 08:00.
		java.util.Calendar start = null;
		for (TimelineModel model : models) {
			java.util.Calendar other = model.getStart();
			if (other != null && (start == null || other.before(start))) {
				start = other;
			}
		}
		// A clone is returned, so callers can change it without moving a timeline's start. With no
		// starts at all, each call gives a new Calendar set to now.
		return start != null ? (java.util.Calendar) start.clone() : java.util.Calendar.getInstance();
	}

	/** The latest end of the timelines (now when none has one). */
	public java.util.Calendar getEndTime() {
		java.util.Calendar end = null;
		for (TimelineModel model : models) {
			java.util.Calendar other = model.getEnd();
			if (other != null && (end == null || other.after(end))) {
				end = other;
			}
		}
		// Same rule as getStartTime. Example: ends of 17:00 and 18:00 give 18:00, and with no ends
		// the result is now.
		return end != null ? (java.util.Calendar) end.clone() : java.util.Calendar.getInstance();
	}

	/** The time the frame shows; null until one is set. */
	public java.util.Calendar getCurrentTime() {
		// The same object that was set, not a copy.
		return currentTime;
	}

	public void setCurrentTime(java.util.Calendar time) {
		this.currentTime = time;
		// Fires even when the time is null or unchanged.
		fire(DialogListener::onTimeChanged);
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		// Unlike the other setters, this one tells no listener.
		this.expanded = expanded;
	}

	/** Lays the calendar out again: the hours shown, the days, and the sizes of rows, columns and header. */
	public void refreshLayout(int startHour, int endHour, int dayCount, int rowHeight, int columnWidth, int headerHeight) {
		// No range checks are made. Example: refreshLayout(8, 18, 7, 20, 100, 30) makes getLayout
		// give {8, 18, 7, 20, 100, 30}.
		layout[0] = startHour;
		layout[1] = endHour;
		layout[2] = dayCount;
		layout[3] = rowHeight;
		layout[4] = columnWidth;
		layout[5] = headerHeight;
		fire(DialogListener::onViewChanged);
	}

	/** The last layout: start hour, end hour, days, row height, column width, header height. */
	public int[] getLayout() {
		// A copy, so callers can't change the stored layout.
		return layout.clone();
	}

	/** Switches the named option on; false if it was on already. */
	public boolean applyOption(String name) {
		// Set.add returns false for a name already present, and then no event is fired.
		boolean applied = options.add(name);
		if (applied) {
			fire(DialogListener::onSettingsChanged);
		}
		return applied;
	}

	public java.util.Set<String> getOptions() {
		// The live set: names added through it fire no onSettingsChanged.
		return options;
	}


	/** Adds a listener of the controller's events (the frame, the document tree, the dialogs). */
	public void addDialogListener(DialogListener listener) {
		// No duplicate check is made, so a listener added twice hears each event twice.
		listenerList.add(DialogListener.class, listener);
	}

	/** The listeners that the controller's events go to. */
	public DialogListener[] getDialogListeners() {
		return listenerList.getListeners(DialogListener.class);
	}

	public FocusTracker getFocusTracker() {
		return focusTracker;
	}

	/** The project's path documents; routes and scenes are the same list. */
	public ArrayList<Document4> getRoutes() {
		return documents;
	}

	public ArrayList<Document4> getScenes() {
		return documents;
	}

	public void addRoute(Document4 document) {
		if (!documents.contains(document)) {
			documents.add(document);
		}
	}

	public void addScene(Document4 document) {
		addRoute(document);
	}

	/** Stores an edited document: it is added if the project lacks it and brought up to date. */
	public void saveRoute(Document4 document) {
		// Added before updating. update runs even when the project already had the document.
		addRoute(document);
		document.update();
	}

	public void updateScene(Document4 document) {
		saveRoute(document);
	}

	/** Brings every document of the project up to date with its entries. */
	public void reload() {
		// Iterates the live list, so update must not add documents to or remove them from the
		// project.
		for (Document4 document : documents) {
			document.update();
		}
	}

	/** The days of the project's schedule. */
	public ArrayList<Day> getDays() {
		return days;
	}

	public ArrayList<ItemGroup> getItemGroups() {
		return itemGroups;
	}

	/** The objects of the scene. */
	public ArrayList<Actor> getObjects() {
		return objects;
	}

	/** The editing of the scene; getStore and getSelection are the same. */
	public SceneEditor getEditor() {
		return editor;
	}

	public SceneEditor getStore() {
		return editor;
	}

	public SceneEditor getSelection() {
		return editor;
	}

	// The timeline actions' side of the controller: folders, clips,
	// sequences (the groups), documents' files, and the dialogs that hear its events.
	private final ArrayList<Folder> folders = new ArrayList<Folder>();
	private final ArrayList<Clip> clips = new ArrayList<Clip>();
	/**
	 * deleteGroup clears this when the focused group is deleted.
	 */
	private ItemGroup focusedGroup;

	/** The folders that the groups are filed in. */
	public ArrayList<Folder> getFolders() {
		return folders;
	}

	/** The sequences of the project: its groups. */
	public ArrayList<ItemGroup> getSequences() {
		return itemGroups;
	}

	/** The documents of the project (the effect paths that clips follow). */
	public ArrayList<Document4> getDocuments() {
		return documents;
	}

	/** Same as {@link #getDocuments()}. */
	public ArrayList<Document4> getGroups() {
		return documents;
	}

	/** The scene objects that clips can move (the same list as {@link #getObjects()}). */
	public ArrayList<Actor> getItems() {
		return objects;
	}

	/** The clips of the project. */
	public ArrayList<Clip> getClips() {
		return clips;
	}

	public AppHost getHost() {
		return AppHost.getCurrent();
	}

	/** The application's configuration context. */
	public AppContext getAppContext() {
		AppHost host = getHost();
		// Null when no application runs or it isn't an AppContext3.
		return host instanceof AppContext3 ? ((AppContext3) host).getContext() : null;
	}

	/** A dialog that hears the controller's events from now on. */
	public void registerDialog(DialogListener dialog) {
		addDialogListener(dialog);
	}

	/**
	 * One event object is shared by every listener of a single firing. Listeners added while it
	 * runs hear only later events.
	 */
	private void fire(java.util.function.BiConsumer<DialogListener, UnitEvent> event) {
		UnitEvent e = new UnitEvent();
		for (DialogListener listener : getDialogListeners()) {
			event.accept(listener, e);
		}
	}

	/**
	 * Adding a group twice keeps one entry, but onGroupAdded still fires.
	 */
	public void addSequence(ItemGroup group) {
		if (!itemGroups.contains(group)) {
			itemGroups.add(group);
		}
		for (Item2 item : group.getItems()) {
			if (!clips.contains(item)) {
				// Every member must be a Clip; any other item not already listed fails this cast.
				clips.add((Clip) item);
			}
		}
		fire(DialogListener::onGroupAdded);
	}

	/** Brings a changed group's clips up to date and tells the listeners. */
	public void updateSequence(ItemGroup group) {
		for (Item2 item : group.getItems()) {
			if (!clips.contains(item)) {
				clips.add((Clip) item);
			}
		}
		// Clips are listed before refresh, then listeners hear onGroupChanged.
		group.refresh();
		fire(DialogListener::onGroupChanged);
	}

	/** Same as {@link #updateSequence(ItemGroup)}. */
	public void updateGroup(ItemGroup group) {
		// Null is ignored here, while updateSequence itself needs a group.
		if (group != null) {
			updateSequence(group);
		}
	}

	/** Inserts a group into the project: at the end, or at the front when asked. */
	public void insertGroup(ItemGroup group, boolean atFront) {
		// A group already present is left where it is, and no event fires.
		if (itemGroups.contains(group)) {
			return;
		}
		if (atFront) {
			itemGroups.add(0, group);
		} else {
			// Unlike addSequence, the group's clips are not added to the clip list here.
			itemGroups.add(group);
		}
		fire(DialogListener::onGroupAdded);
	}

	public void deleteGroup(ItemGroup group) {
		itemGroups.remove(group);
		for (Item2 item : group.getItems()) {
			// Each member is taken off the project's clip list, one occurrence per member.
			clips.remove(item);
		}
		// Cleared so getFocusedGroup doesn't keep a group that was deleted here.
		if (focusedGroup == group) {
			focusedGroup = null;
		}
		fire(DialogListener::onGroupRemoved);
	}

	/** The group the views show first (the one last focused). */
	public void focusGroup(ItemGroup group) {
		this.focusedGroup = group;
		// Fires for null too, which clears the focus.
		fire(DialogListener::onSelectionChanged);
	}

	public ItemGroup getFocusedGroup() {
		return focusedGroup;
	}

	/** Readies a group to be shown in a window of its own: its clips' timing and paths. */
	public void prepareGroup(ItemGroup group) {
		group.refresh();
		for (Item2 item : group.getItems()) {
			// Only clips with an effect compute a path.
			if (((Clip) item).getEffect() != null) {
				((Clip) item).ensurePathComputed();
			}
		}
	}

	/** A copy of a group or clip: same name, placement, times and (for a group) copies of its clips. */
	public Item2 copyItem(Item2 item) {
		if (item instanceof ItemGroup) {
			ItemGroup group = (ItemGroup) item;
			// The copy keeps the original's group id, so both groups then share it. Its transform
			// is built anew from the original's.
			ItemGroup copy = new ItemGroup(this, group.getGroupId(), group.getName(), group.getStart().getTimeInMillis(),
					new Geometry2.Matrix4(group.getTransform()));
			copy.setTitle(group.getTitle());
			copy.setType(group.getType());
			ArrayList<Clip> copies = new ArrayList<Clip>();
			for (Item2 member : group.getItems()) {
				copies.add(copyClip((Clip) member, copy));
			}
			copy.addItems(copies);
			return copy;
		}
		Clip clip = (Clip) item;
		// A lone clip's copy is made for the clip's own parent group.
		return copyClip(clip, (ItemGroup) clip.getParentGroup());
	}

	private Clip copyClip(Clip clip, ItemGroup group) {
		Clip copy = new Clip(group, this);
		copy.setName(clip.getName());
		copy.setContent(clip.getContent());
		// Content and effect are shared with the original, not copied.
		copy.setEffect(clip.getEffect());
		copy.setBaseMatrix(new Geometry2.Matrix4(clip.getBaseMatrix()));
		copy.setPosition(new Geometry2.Matrix(clip.getPosition()));
		copy.setDuration(clip.getDuration());
		// The offset is only copied when there is an effect; otherwise the copy keeps its own.
		if (clip.getEffect() != null) {
			copy.setOffset(clip.getOffset());
		}
		return copy;
	}

	/** Deletes a clip from the project: from its group and from the list of clips. */
	public void deleteClip(Clip clip) {
		// Listeners hear onEventChanged first, while the clip is still in getClips, and then
		// onEventRemoved.
		removeClip(clip);
		clips.remove(clip);
		fire(DialogListener::onEventRemoved);
	}

	/** Takes a clip out of its group (it stays in the project). */
	public void removeClip(Clip clip) {
		TimelineElement group = clip.getParentGroup();
		// A clip whose parent isn't an ItemGroup stays put, and the event still fires.
		if (group instanceof ItemGroup) {
			((ItemGroup) group).getItems().remove(clip);
		}
		fire(DialogListener::onEventChanged);
	}

	/** The groups whose clips overlap in time with the given group's. */
	public ArrayList<ItemGroup> getConflicts(ItemGroup group) {
		ArrayList<ItemGroup> conflicts = new ArrayList<ItemGroup>();
		for (ItemGroup other : itemGroups) {
			// The given group is compared even when it is inactive itself.
			if (other == group || !other.isActive()) {
				continue;
			}
			// Strict before makes touching ranges no conflict. Example: 10:00–11:00 against
			// 11:00–12:00 is none, against 10:30–11:30 is one.
			if (other.getStart().before(group.getEnd()) && group.getStart().before(other.getEnd())) {
				conflicts.add(other);
			}
		}
		return conflicts;
	}

	/** The clip whose content is the given scene object, or null. */
	public Clip findItemFor(Actor actor) {
		for (Clip clip : clips) {
			// Compared by identity; the first match in clip order wins.
			if (clip.getContent() == actor) {
				return clip;
			}
		}
		return null;
	}

	/**
	 * The clips that use the document as their effect: of all the project's clips, or only
	 * of the active groups' ones; stopping at the first when asked.
	 */
	public ArrayList<Clip> findItems(Document4 document, boolean activeOnly, boolean firstOnly) {
		ArrayList<Clip> found = new ArrayList<Clip>();
		for (Clip clip : clips) {
			TimelineElement group = clip.getParentGroup();
			// With activeOnly, clips whose parent isn't an ItemGroup are still counted.
			if (activeOnly && group instanceof ItemGroup && !((ItemGroup) group).isActive()) {
				continue;
			}
			if (clip.getEffect() == document) {
				found.add(clip);
				if (firstOnly) {
					break;
				}
			}
		}
		return found;
	}

	/** The file a document is kept in. */
	public java.nio.file.Path pathFor(Document4 document) {
		return java.nio.file.Paths.get(document.getPath());
	}

	/** Deletes a file, or a folder with what it holds when asked ({@code recursive}). */
	public boolean deleteFiles(java.nio.file.Path path, boolean recursive) {
		java.io.File file = path.toFile();
		// Children are deleted first, since File.delete fails on a folder that isn't empty. A
		// child that can't be deleted makes the folder's delete return false.
		if (recursive && file.isDirectory()) {
			java.io.File[] children = file.listFiles();
			// listFiles gives null when the folder can't be read.
			if (children != null) {
				for (java.io.File child : children) {
					deleteFiles(child.toPath(), true);
				}
			}
		}
		return file.delete();
	}

	/** Takes a document out of the project (its file stays; ItemActions.removeItem deletes it). */
	public void deleteDocument(Document4 document) {
		// Clips that use the document keep it as their effect.
		documents.remove(document);
		fire(DialogListener::onUnitRemoved);
	}
}
