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
		return mode;
	}

	// Model entities (meshes, polylines, spans) made by imports and read from model streams.

	/** Kinds of model entity, as written in model streams (see {@link #typeName(int)}). */
	public static final int MESH = 1;
	public static final int POLYLINE = 2;
	public static final int SPAN = 3;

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
			if (typeName(type).equals(name))
				return type;
		}
		return 0;
	}

	/** Makes the entity ready for use once its data is set: works out its bounds. */
	public void prepare()
	{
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

	private final java.util.Map<String, String> entityProperties = new java.util.HashMap<>();
	private geometry.Geometry2 geometry;
	private boolean finished;

	/** Sets a text property of the entity; notify is for items with listeners, which an entity has not. */
	public void setProperty(String key, String value, boolean notify)
	{
		entityProperties.put(key, value);
	}

	public String getProperty(String key)
	{
		return entityProperties.get(key);
	}

	/** Whether the entity has any point (known once {@link #prepare()} has run). */
	public boolean isValid()
	{
		return bounds != null && bounds.isValid();
	}

	/** The number of points of the entity. */
	public long getSize()
	{
		return 0;
	}

	/** The shared geometry of the load the entity was read in. */
	public void setGeometry(geometry.Geometry2 geometry)
	{
		this.geometry = geometry;
	}

	public geometry.Geometry2 getGeometry()
	{
		return geometry;
	}

	/** Marks the entity as placed in the model: its loading is done. */
	public void finish()
	{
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

	// Part 9 (ItemEditorDialog): a project's user items (named points), its mode and its changed state.

	private int mode;
	private final java.util.List<Column> userItems = new java.util.ArrayList<Column>();
	private int userDefinedCount;
	private boolean editable = true;
	private boolean dirty;

	/** Sets the mode; notify marks the project changed. */
	public void setMode(int mode, boolean notify)
	{
		this.mode = mode;
		if (notify)
			dirty = true;
	}

	public java.util.List<Column> getUserItems()
	{
		return userItems;
	}

	public Column getUserItem(int index)
	{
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
		if (row < 0 || row >= userItems.size())
			return ItemState.DISABLED;
		return editable && userItems.get(row).isEnabled() ? ItemState.ENABLED : ItemState.READ_ONLY;
	}

	/** The number of user-defined items among the user items. */
	public void setUserDefinedCount(int count)
	{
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
}
