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

	private ListItem listItem = new ListItem();
	private Attributes2 header;
	private ModelSource parent;
	private final java.util.List<ModelSource> children = new java.util.ArrayList<>();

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
		ModelSource node = new ModelSource(parent != null ? parent.getColorContext() : null);
		if (item != null)
			node.listItem = item;
		node.header = header;
		node.listItem.setName(name);
		if (color != null)
			node.listItem.setColor(color);
		if (parent != null)
		{
			node.parent = parent;
			parent.children.add(node);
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
		node.parent = this;
		item.setParent(under != null ? under : listItem);
		children.add(node);
	}
}
