package unnamed;

/**
 * A node of the model that items are loaded into and created under; it knows the colour context
 * its items are made in. ImportResolver's ModelAdapter names the same thing.
 */
public class ModelSource
{
	private ColorContext colorContext;

	public ModelSource()
	{
	}

	public ModelSource(ColorContext colorContext)
	{
		this.colorContext = colorContext;
	}

	public ColorContext getColorContext()
	{
		return colorContext;
	}

	// The main window's side (MainWindow): the model's id, label, creation time and attributes, and its change
	// notifications.
	private String id;
	private String label;
	private long time;
	private Attributes2 attributes = new Attributes2();
	private final ChangeBook changeBook = new ChangeBook();

	public void setDescription(String id, String label, long time, Attributes2 attributes)
	{
		this.id = id;
		this.label = label;
		this.time = time;
		// Null becomes empty attributes, so getAttributes never gives null.
		this.attributes = attributes == null ? new Attributes2() : attributes;
	}

	public String getId()
	{
		return id;
	}

	public String getLabel()
	{
		return label;
	}

	public long getTime()
	{
		return time;
	}

	public Attributes2 getAttributes()
	{
		return attributes;
	}

	public ChangeBook getChangeBook()
	{
		return changeBook;
	}

	// The model tree: each node has its item, its header as read, its parent and children.

	private ListItem listItem = newItem(this);
	private Attributes2 header;
	private ModelSource parent;
	private final java.util.List<ModelSource> children = new java.util.ArrayList<>();

	private static ListItem newItem(ModelSource node)
	{
		ListItem item = new ListItem();
		item.setSource(node);
		return item;
	}

	/** The node's item. */
	public ListItem getListItem()
	{
		return listItem;
	}

	public Attributes2 getHeader()
	{
		return header;
	}

	public ModelSource getParent()
	{
		return parent;
	}

	public java.util.List<ModelSource> getChildren()
	{
		return children;
	}

	/**
	 * Makes a model node under the parent node, for a node read from a model stream.
	 *
	 * @param item    the item to use for the node, or null for a new one
	 * @param header  the node's header as read, or null
	 * @param name    the item's name
	 * @param id      the id of the tree node it was read as
	 * @param color   the item's colour, or null to keep its own
	 * @param parent  the parent node, or null for a top node; the new node takes its colour context
	 * @param adjustTextures, resizeTextures, attachment  how its textures are loaded and where it reports
	 */
	public static ModelSource create(ListItem item, Attributes2 header, AppHost host, String name, int id, java.awt.Color color,
			ModelSource parent, boolean adjustTextures, boolean resizeTextures, Attachment attachment)
	{
		// The colour context comes from the parent, and a top node has none.
		ModelSource node = new ModelSource(parent != null ? parent.getColorContext() : null);
		if (item != null)
			node.listItem = item;
		// A given item is pointed at the new node too.
		node.listItem.setSource(node);
		node.header = header;
		node.listItem.setName(name);
		if (color != null)
			node.listItem.setColor(color);
		if (parent != null)
		{
			node.parent = parent;
			parent.children.add(node);
			// Only a new item is put under the parent's item; a given item keeps its own parent.
			if (item == null)
				node.listItem.setParent(parent.listItem);
		}
		return node;
	}

	/**
	 * Puts an imported item under this node (or, if given, under the item of one of its nodes).
	 */
	public void add(ListItem item, ListItem under)
	{
		ModelSource node = new ModelSource(colorContext);
		node.listItem = item;
		item.setSource(node);
		node.parent = this;
		// The item goes under the given item, or else under this node's item. The node joins this
		// node's children either way.
		item.setParent(under != null ? under : listItem);
		children.add(node);
	}

	// Exports (Exporter): the node's sources and its item under the name getItem.

	private Limits limits;

	/** The sources of the node (made on first use). */
	public Limits getLimits()
	{
		// The Limits is made once, and later calls return the same one.
		if (limits == null)
			limits = new Limits(this);
		return limits;
	}

	/** Same as {@link #getListItem()}. */
	public ListItem getItem()
	{
		return getListItem();
	}

	// PathPlanner: the class info of the scene the model is in.
	private ClassInfo context;

	public ClassInfo getContext()
	{
		return context;
	}

	public void setContext(ClassInfo context)
	{
		this.context = context;
	}

	// A clip's content switched on and off: whether the model is in use.
	private boolean active = true;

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

	// PathImageExportTool: the look of the model's lines.

	/** The colour the model's items are drawn in. */
	public class Appearance
	{
		/**
		 * White is used until apply is called.
		 */
		private java.awt.Color color = java.awt.Color.WHITE;

		/** The model of this appearance. */
		public ModelSource getModel()
		{
			return ModelSource.this;
		}

		public void apply(java.awt.Color color)
		{
			this.color = color;
		}

		public java.awt.Color getColor()
		{
			return color;
		}
	}

	private final Appearance appearance = new Appearance();

	public Appearance getAppearance()
	{
		return appearance;
	}

	// FileImporter: the model's tree walked by node names, the node's item as its reference, and
	// its change notifications under the name event bus.

	/** The node's item (getListItem's other name). */
	public ListItem getReference()
	{
		return listItem;
	}

	/** The item at the root of the node's tree (for the project's structure: its top item). */
	public ListItem getRootItem()
	{
		return listItem;
	}

	/** The node's change notifications (getChangeBook's other name). */
	public ChangeBook getEventBus()
	{
		return changeBook;
	}

	/**
	 * The node under this one reached by the names, one level per name (a node's name is its
	 * item's name). A missing node is made when create is set (with the texture flags of
	 * {@link #create}), else null is given; notify has the views told, which an import leaves
	 * to its last event.
	 */
	public ModelSource findOrCreate(String[] names, boolean create, boolean adjustTextures, boolean resizeTextures,
			boolean notify)
	{
		ModelSource node = this;
		// An empty names array gives this node itself. No name may be null.
		for (String name : names)
		{
			ModelSource next = null;
			for (ModelSource child : node.children)
			{
				// The first child with that name is taken. A child whose item has no name never
				// matches.
				if (name.equals(child.listItem.getName()))
				{
					next = child;
					break;
				}
			}
			if (next == null)
			{
				// Nothing has been made when null is returned here.
				if (!create)
					return null;
				// The new node has id 0, no header, no colour of its own and no attachment, and it
				// is set as its item's model source.
				next = create(null, null, null, name, 0, null, node, adjustTextures, resizeTextures, null);
				next.listItem.setModelSource(next);
			}
			node = next;
		}
		return node;
	}

	/** Same as {@link #getChangeBook()}: the bus the model's changes are fired on. */
	public ChangeBook getEvents()
	{
		return getChangeBook();
	}
}
