package unnamed;

/**
 * An item of the model (what the selection, the scene and the lists hold).
 */
public class Flags
{

	// A flag's label, description and its three shares (fractions from 0 to 1), as the flags report lists them.
	private String label;
	private String description;
	private double ratioA;
	private double ratioB;
	private double ratioC;

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	/** The description; with orLabel, the label when there is no description. */
	public String getDescription(boolean orLabel)
	{
		// An empty description counts as none: "" with orLabel gives the label, which may itself
		// be null.
		if (orLabel && (description == null || description.isEmpty()))
			return label;
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public double getRatioA()
	{
		return ratioA;
	}

	public double getRatioB()
	{
		return ratioB;
	}

	public double getRatioC()
	{
		return ratioC;
	}

	public void setRatios(double ratioA, double ratioB, double ratioC)
	{
		this.ratioA = ratioA;
		this.ratioB = ratioB;
		this.ratioC = ratioC;
	}

	/** The type id of the item's kind (the item-creation mode that makes it); 0 for a plain item. */
	public int getMode()
	{
		// 0 until setMode is called. This is not the entity kind that getType gives.
		return mode;
	}

	// Model entities (meshes, polylines, spans) made by imports and read from model streams.

	/** Kinds of model entity, as written in model streams (see {@link #typeName(int)}). */
	/** Whether items are switched on by default (Settings3). */
	public static boolean enabled = true;

	/** Whether the view draws the items' details (their names) with them. */
	public static boolean showDetails;

	/**
	 * Kept consecutive from MESH to SPAN. typeOf walks that range, so a new kind must extend it.
	 */
	public static final int MESH = 1;
	public static final int POLYLINE = 2;
	public static final int SPAN = 3;

	/**
	 * Set only by the two-argument constructor; the plain one leaves them null.
	 */
	protected AppHost host;
	protected ClassInfo classInfo;
	private String name;
	private java.awt.Color color;
	private long referenceId;
	private Tool bounds;

	public Flags()
	{
	}

	public Flags(AppHost host, ClassInfo classInfo)
	{
		this.host = host;
		this.classInfo = classInfo;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public java.awt.Color getColor()
	{
		return color;
	}

	/**
	 * Sets the colour; notify and children are for items with listeners and sub-items, which an entity has not.
	 */
	public void setColor(java.awt.Color color, boolean notify, boolean children)
	{
		// notify and children are ignored: no one is told and nothing else is coloured.
		this.color = color;
	}

	/** Id of the model node the entity belongs to. */
	public long getReferenceId()
	{
		return referenceId;
	}

	public void setReferenceId(long referenceId)
	{
		this.referenceId = referenceId;
	}

	/** The entity kind ({@link #MESH}, {@link #POLYLINE}, {@link #SPAN}); 0 for an item that is no entity. */
	public int getType()
	{
		// Always 0 here, so a plain item has no table line or entry (see supportsTextExport).
		return 0;
	}

	/** The name of an entity kind in model streams; null for an unknown kind. */
	public static String typeName(int type)
	{
		switch (type) {
			case MESH:
				return "mesh";
			case POLYLINE:
				return "polyline";
			case SPAN:
				return "span";
			default:
				return null;
		}
	}

	/** The kind of a name given by {@link #typeName(int)}; 0 for an unknown name. */
	public static int typeOf(String name)
	{
		for (int type = MESH; type <= SPAN; type++) {
			// typeName gives a name for each kind in the range, so this call never meets null. A
			// null name matches none and gives 0.
			if (typeName(type).equals(name))
				return type;
		}
		return 0;
	}

	/** Makes the entity ready for use once its data is set: works out its bounds. */
	public void prepare()
	{
		// A new box each time, so running prepare again drops the old bounds instead of growing
		// them.
		bounds = new Tool();
		extendBounds(bounds);
	}

	/** Bounds worked out by {@link #prepare()}; null before. */
	public Tool getBounds()
	{
		return bounds;
	}

	/** Extends the box by the entity's points. */
	protected void extendBounds(Tool box)
	{
	}

	/** Writes the entity's own data (after its kind, node id, name and colour) to a model stream. */
	public void writeData(StreamWriter out) throws java.io.IOException
	{
	}

	/**
	 * Separate from textAttributes: setProperty and setAttribute fill different maps.
	 */
	private final java.util.Map<String, String> entityProperties = new java.util.HashMap<>();
	private geometry.Geometry2 geometry;
	private boolean finished;

	/** Sets a text property of the entity; notify is for items with listeners, which an entity has not. */
	public void setProperty(String key, String value, boolean notify)
	{
		// A later value for the same key replaces the earlier one; notify changes nothing.
		entityProperties.put(key, value);
	}

	public String getProperty(String key)
	{
		return entityProperties.get(key);
	}

	/** Whether the entity has any point (known once {@link #prepare()} has run). */
	public boolean isValid()
	{
		// False before prepare as well as for an entity without points.
		return bounds != null && bounds.isValid();
	}

	/** The number of points of the entity. */
	public long getSize()
	{
		// Always 0 here; this is what the size column shows for a plain item.
		return 0;
	}

	/** The shared geometry of the load the entity was read in. */
	public void setGeometry(geometry.Geometry2 geometry)
	{
		this.geometry = geometry;
	}

	public geometry.Geometry2 getSharedGeometry()
	{
		return geometry;
	}

	/** Marks the entity as placed in the model: its loading is done. */
	public void finish()
	{
		// Once set, finished never goes back to false here.
		finished = true;
	}

	public boolean isFinished()
	{
		return finished;
	}

	/** Reads what {@link #writeData(StreamWriter)} wrote. */
	public void readData(ModelReader in) throws java.io.IOException
	{
	}

	// ItemEditorDialog: a project's user items (named points), its mode and its changed state.

	private int mode;
	/**
	 * In table row order: getItemState's row is an index into this list.
	 */
	private final java.util.List<Column> userItems = new java.util.ArrayList<Column>();
	private int userDefinedCount;
	private boolean editable = true;
	private boolean dirty;

	/** Sets the mode; notify marks the project changed. */
	public void setMode(int mode, boolean notify)
	{
		// Without notify the mode changes, but the dirty state stays as it was.
		this.mode = mode;
		if (notify)
			dirty = true;
	}

	public java.util.List<Column> getUserItems()
	{
		// The live list; changes made through it do not mark the project dirty, unlike
		// addUserItem.
		return userItems;
	}

	public Column getUserItem(int index)
	{
		// An index out of range throws IndexOutOfBoundsException.
		return userItems.get(index);
	}

	public int getUserItemCount()
	{
		return userItems.size();
	}

	public void addUserItem(Column item)
	{
		userItems.add(item);
		dirty = true;
	}

	/** The state of the user item in that row: ENABLED when it can be edited, else READ_ONLY (DISABLED: no such row). */
	public ItemState getItemState(int row)
	{
		// A bad row gives DISABLED rather than throwing, so any row can be asked about.
		if (row < 0 || row >= userItems.size())
			return ItemState.DISABLED;
		// A project that is not editable makes every row READ_ONLY, whatever the item says.
		return editable && userItems.get(row).isEnabled() ? ItemState.ENABLED : ItemState.READ_ONLY;
	}

	/** The number of user-defined items among the user items. */
	public void setUserDefinedCount(int count)
	{
		// Only stored; nothing here checks it against the list size.
		userDefinedCount = count;
	}

	public boolean isEditable()
	{
		return editable;
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	// Reports: the entity's type name, its table columns and its lines in the table, entry and export files.

	/** The name of the item's kind: the entity kind's name, else the class's. */
	public String getTypeName()
	{
		String name = typeName(getType());
		// Entities give "mesh", "polyline" or "span". Other items give the simple class name, e.g.
		// "Flags", or "" for an anonymous class.
		return name != null ? name : getClass().getSimpleName();
	}

	/** The name an unnamed item gets from its position (counted from 1). */
	public static String defaultName(int index)
	{
		// Positions are counted from 0, so index 0 gives "1" and index 4 gives "5".
		return String.valueOf(index + 1);
	}

	/** Whether the item has a line in the per-type table files (entities have). */
	public boolean supportsTextExport()
	{
		// Follows getType, so only subclasses that report a kind are exported.
		return getType() != 0;
	}

	/** Whether the item has an entry in the entry files (entities have). */
	public boolean supportsEntryExport()
	{
		return getType() != 0;
	}

	/** The columns of the item's line in the table files. */
	public String[] headerColumns()
	{
		return new String[] { "name", "type", "color", "size", "minX", "minY", "minZ", "maxX", "maxY", "maxZ" };
	}

	private Object[] columnValues()
	{
		// Before prepare, or with no points, all six bound columns are empty text.
		Tool box = bounds != null && bounds.isValid() ? bounds : null;
		// The order must match headerColumns, since writeEntry pairs them by index.
		return new Object[] { name == null ? "" : name, getTypeName(), color == null ? "" : TextFormats.toText(color), getSize(),
				box == null ? "" : box.getMinX(), box == null ? "" : box.getMinY(), box == null ? "" : box.getMinZ(),
				box == null ? "" : box.getMaxX(), box == null ? "" : box.getMaxY(), box == null ? "" : box.getMaxZ() };
	}

	/** Writes the item's line of the table file (tab-separated, in the order of {@link #headerColumns()}). */
	public void writeText(java.io.BufferedWriter writer) throws java.io.IOException
	{
		// Empty values still take a column, so every line has ten fields.
		writer.write(CollectionUtils.join("\t", columnValues()));
		writer.newLine();
	}

	/** Writes the item's entry: one "column: value" line per column, then an empty line. */
	public void writeEntry(java.io.BufferedWriter writer) throws java.io.IOException
	{
		String[] columns = headerColumns();
		Object[] values = columnValues();
		for (int i = 0; i < columns.length; i++)
		{
			// values[i] belongs to columns[i]; a size of 0 is written as "0".
			writer.write(EntryFormat.INSTANCE.format(columns[i], String.valueOf(values[i])));
			writer.newLine();
		}
		// The empty line separates one entry from the next.
		writer.newLine();
	}

	/** Exports the item: a record with its kind and name, then one record per point, transformed by m (if given). */
	public void writeTo(ExportWriter writer, Geometry2.Transform m) throws java.io.IOException
	{
		writer.writeRecord(getTypeName(), name == null ? "" : name);
		// With no points, only the kind-and-name record is written.
		for (org.jogamp.vecmath.Point3d p : getPointList())
		{
			Geometry2.Matrix q = new Geometry2.Matrix(p);
			// Without m, the points are written as stored.
			if (m != null)
				m.transform(q);
			writer.writeRecord("point", q.x, q.y, q.z);
		}
	}

	/** The entity's points. */
	protected java.util.List<org.jogamp.vecmath.Point3d> getPointList()
	{
		// Empty here, so writeTo writes only the heading record unless a subclass gives points.
		return java.util.Collections.emptyList();
	}

	// The sections: the item's record as SweptSection.describeEntity writes it.

	/** The search information of an item: its rank among the search types. */
	public static class SearchInfo
	{
		private String rank;

		public String getRank()
		{
			return rank;
		}

		public void setRank(String rank)
		{
			this.rank = rank;
		}
	}

	private long id;
	private int kind;
	private int level;
	private int version;
	private Object owner;
	/**
	 * Set when the item is made; setCreated can replace it.
	 */
	private java.util.Date created = new java.util.Date();
	private java.util.Date modified;
	private boolean destroyed;
	private boolean moving;
	private boolean knownSize;
	private boolean vertexCompression;
	private boolean precompressedTriangles;
	private String primaryTag;
	private String secondaryTag;
	private boolean grounded;
	private String notes;
	private String provider;
	private String revisionLabel;
	/**
	 * One SearchInfo for the item's lifetime; getSearchInfo always hands out this same object.
	 */
	private final SearchInfo searchInfo = new SearchInfo();
	private int typeCode;

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public int getKind()
	{
		return kind;
	}

	public void setKind(int kind)
	{
		this.kind = kind;
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	/** The name shown: the label, else the name. */
	public String getDisplayName()
	{
		// An empty label still wins over the name; only a null label falls back.
		return label != null ? label : getName();
	}

	public int getVersion()
	{
		return version;
	}

	public void setVersion(int version)
	{
		this.version = version;
	}

	public Object getOwner()
	{
		return owner;
	}

	public void setOwner(Object owner)
	{
		this.owner = owner;
	}

	public java.util.Date getCreated()
	{
		return created;
	}

	public void setCreated(java.util.Date created)
	{
		this.created = created;
	}

	/** The last change, or null when never changed. */
	public java.util.Date getModified()
	{
		return modified;
	}

	public void setModified(java.util.Date modified)
	{
		this.modified = modified;
	}

	public boolean isDestroyed()
	{
		return destroyed;
	}

	public void setDestroyed(boolean destroyed)
	{
		this.destroyed = destroyed;
	}

	public boolean isMoving()
	{
		return moving;
	}

	public void setMoving(boolean moving)
	{
		this.moving = moving;
	}

	public boolean hasKnownSize()
	{
		return knownSize;
	}

	public void setKnownSize(boolean knownSize)
	{
		this.knownSize = knownSize;
	}

	public boolean usesVertexCompression()
	{
		return vertexCompression;
	}

	public void setVertexCompression(boolean vertexCompression)
	{
		this.vertexCompression = vertexCompression;
	}

	public boolean precompressesTriangles()
	{
		return precompressedTriangles;
	}

	public void setPrecompressedTriangles(boolean precompressed)
	{
		this.precompressedTriangles = precompressed;
	}

	public String getPrimaryTag()
	{
		return primaryTag;
	}

	public void setPrimaryTag(String primaryTag)
	{
		this.primaryTag = primaryTag;
	}

	public String getSecondaryTag()
	{
		return secondaryTag;
	}

	public void setSecondaryTag(String secondaryTag)
	{
		this.secondaryTag = secondaryTag;
	}

	public boolean isGrounded()
	{
		return grounded;
	}

	public void setGrounded(boolean grounded)
	{
		this.grounded = grounded;
	}

	public String getNotes()
	{
		return notes;
	}

	public void setNotes(String notes)
	{
		this.notes = notes;
	}

	public String getProvider()
	{
		return provider;
	}

	public void setProvider(String provider)
	{
		this.provider = provider;
	}

	public String getRevisionLabel()
	{
		return revisionLabel;
	}

	public void setRevisionLabel(String revisionLabel)
	{
		this.revisionLabel = revisionLabel;
	}

	public SearchInfo getSearchInfo()
	{
		return searchInfo;
	}

	public int getTypeCode()
	{
		return typeCode;
	}

	public void setTypeCode(int typeCode)
	{
		this.typeCode = typeCode;
	}


	// PathPlanner: named and given attributes with a notify flag (an entity has no listeners).
	private final java.util.Map<String, String> textAttributes = new java.util.LinkedHashMap<>();

	public void setName(String name, boolean notify)
	{
		// notify is ignored; this is the same as setName(name).
		setName(name);
	}

	public void setAttribute(String key, String value, boolean notify)
	{
		// Insertion order is kept; replacing a key keeps its first place.
		textAttributes.put(key, value);
	}

	public String getTextAttribute(String key)
	{
		return textAttributes.get(key);
	}

	// A clip's content switched on and off: whether the item is in use.
	private boolean active = true;

	/**
	 * Items start active; enable and disable only set the flag, and no one is told.
	 */
	public void enable()
	{
		active = true;
	}

	public void disable()
	{
		active = false;
	}

	public boolean isActive()
	{
		return active;
	}

	// The clip editor's layer choice: the item's layers.
	private final java.util.List<Column> columns = new java.util.ArrayList<Column>();

	public java.util.List<Column> getColumns()
	{
		// The live list; callers change the layers through it directly.
		return columns;
	}
}
