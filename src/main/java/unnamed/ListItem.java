package unnamed;

import java.awt.Color;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * An item of the project's lists: a record with an id, a name, a description and comment,
 * a level and a priority, a colour, its creation and change times, an enabled flag, its
 * parent and its category (both items too), and free properties. {@code id()} is
 * {@code getId()} as text. {@link #toAttributes()} and {@link #fromAttributes} turn it into a record
 * and back; the record's keys are the attribute names below. A list item is also the
 * selection of its content (reports and converters take either), and the item of the list-item
 * actions (an {@link ItemModel} whose keys are its properties).
 */
public class ListItem extends Selection implements ItemModel
{
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String DESCRIPTION = "description";
    public static final String COMMENT = "comment";
    public static final String LEVEL = "level";
    public static final String PRIORITY = "priority";
    public static final String COLOR = "color";
    public static final String CREATED = "created";
    public static final String MODIFIED = "modified";
    public static final String ENABLED = "enabled";
    public static final String PARENT = "parent";
    public static final String CATEGORY = "category";

    private long id;
    private String name;
    private String description;
    private String comment;
    private int level;
    private int priority;
    /**
     * Defaults to black. fromAttributes replaces it only when the record holds three colour
     * numbers.
     */
    private Color color = Color.BLACK;
    /**
     * Set to the time the object is made; a record's CREATED replaces it.
     */
    private Date created = new Date();
    private Date modified;
    private boolean enabled = true;
    private boolean pending;
    private ListItem parent;
    private Actor base;
    private ListItem category;
    /**
     * Holds both ItemProperty keys and Action2 keys. isLocked and listKeys read this map, while
     * getAttribute and getValue(PropertyKeys) read attributes.
     */
    private final Map<Object, Object> properties = new HashMap<>();
    private FileNamer namer;
    private final java.util.Set<DrawMode> drawFlags = java.util.EnumSet.noneOf(DrawMode.class);

    public ListItem()
    {
    }

    @Override
    public String getId()
    {
        return String.valueOf(id);
    }

    public long id()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public String getComment()
    {
        return comment;
    }

    public int getLevel()
    {
        return level;
    }

    public int getPriority()
    {
        return priority;
    }

    public Color getColor()
    {
        return color;
    }

    public Date getCreated()
    {
        return created;
    }

    public Date getModified()
    {
        return modified;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /** Whether the item is not stored yet. */
    public boolean isPending()
    {
        return pending;
    }

    public ListItem getParent()
    {
        return parent;
    }

    /** The scene object the item is placed on, or null (placed in the scene itself). */
    public Actor getBase()
    {
        return base;
    }

    /** The item's placement in the scene: that of its base (the identity without one). */
    public Geometry2.Matrix4 getWorldMatrix()
    {
        Geometry2.Matrix4 world = new Geometry2.Matrix4();
        // Each call gives a new matrix, so the caller may change it without moving the base.
        if (base != null)
            world.set(base.getWorldMatrix());
        else
            world.setIdentity();
        return world;
    }

    public ListItem getCategory()
    {
        return category;
    }

    /** The item's coordinate system, or null. */
    public FileNamer getNamer()
    {
        return namer;
    }

    /** Sets a property; a null value removes it. */
    public void setProperty(ItemProperty property, Object value)
    {
        if (value == null)
            properties.remove(property);
        else
            properties.put(property, value);
    }

    /** The item as a record (colour as "r g b", parent by its id, category by its name). */
    public Attributes2 toAttributes()
    {
        Attributes2 record = new Attributes2();
        record.put(ID, Long.valueOf(id));
        record.put(NAME, name);
        record.put(DESCRIPTION, description);
        record.put(COMMENT, comment);
        record.put(LEVEL, Integer.valueOf(level));
        record.put(PRIORITY, Integer.valueOf(priority));
        // The alpha is not written, so a translucent colour comes back opaque: orange is written
        // as "255 200 0".
        record.put(COLOR, color.getRed() + " " + color.getGreen() + " " + color.getBlue());
        record.put(CREATED, created);
        record.put(MODIFIED, modified);
        record.put(ENABLED, Boolean.valueOf(enabled));
        // The parent is written only by its id and the category only by its name; fromAttributes
        // cannot rebuild more than that.
        record.put(PARENT, parent != null ? Long.valueOf(parent.id()) : null);
        record.put(CATEGORY, category != null ? category.getName() : null);
        return record;
    }

    /** The item of a record (see toAttributes); missing values keep their defaults. */
    public static ListItem fromAttributes(Attributes2 record)
    {
        ListItem item = new ListItem();
        Object value = record.get(ID);
        if (value instanceof Number) item.id = ((Number) value).longValue();
        // A non-text NAME, DESCRIPTION or COMMENT throws ClassCastException.
        item.name = (String) record.get(NAME);
        item.description = (String) record.get(DESCRIPTION);
        item.comment = (String) record.get(COMMENT);
        item.level = record.getInt(LEVEL, 0);
        item.priority = record.getInt(PRIORITY, 0);
        value = record.get(COLOR);
        if (value instanceof String)
        {
            String[] rgb = ((String) value).trim().split("\\s+");
            // Other part counts keep black. Non-numbers throw NumberFormatException, and numbers
            // outside 0–255 throw IllegalArgumentException.
            if (rgb.length == 3) item.color = new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
        }
        value = record.get(CREATED);
        if (value instanceof Date) item.created = (Date) value;
        value = record.get(MODIFIED);
        if (value instanceof Date) item.modified = (Date) value;
        item.enabled = record.getBoolean(ENABLED, true);
        value = record.get(PARENT);
        if (value instanceof Number)
        {
            // A new item that holds only the id, not the stored parent; its name and other fields
            // are empty.
            item.parent = new ListItem();
            item.parent.id = ((Number) value).longValue();
        }
        value = record.get(CATEGORY);
        if (value instanceof String)
        {
            // A new item that holds only the name.
            item.category = new ListItem();
            item.category.name = (String) value;
        }
        return item;
    }

    /** Key of a model node's title in the node header read by {@link #readNodeHeader}. */
    public static final String TITLE = "title";

    /**
     * Reads the header of one node of a model stream (see CadStreamExporter): its id under {@link #ID},
     * its parent's id under {@link #PARENT} (absent for a top node), its name and title.
     */
    public static Attributes2 readNodeHeader(ModelReader reader, String modelType, String shellState) throws java.io.IOException
    {
        Attributes2 header = new Attributes2();
        // Read in this order: id, a parent flag and the parent id, name, title. It must stay the
        // order the stream is written in. Ids are Integer because readScene looks nodes up in a
        // Map<Integer, ModelSource>, where a Long would never match.
        header.put(ID, Integer.valueOf(reader.readInt()));
        if (reader.readBoolean())
            header.put(PARENT, Integer.valueOf(reader.readInt()));
        header.put(NAME, reader.readUTF());
        header.put(TITLE, reader.readUTF());
        return header;
    }

    // The list-item actions of the property panels.
    private boolean readOnly;

    /** Whether the list is shown (an enabled list is). */
    public boolean isVisible()
    {
        return enabled;
    }

    /** Whether the list can be shared: the edition has sharing and the list is stored. */
    public boolean isShareable()
    {
        return Feature.Sharing.isEnabled() && !pending;
    }

    /** Whether the list is locked against changes (its LOCK property). */
    public boolean isLocked()
    {
        return Boolean.TRUE.equals(properties.get(ListKind.LOCK));
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    // The list as an ItemModel: its property keys (ListKind) read and written over its properties.
    private final ObserverList observers = new ObserverList();

    @Override
    public ItemState validate(Action2 key, Object value)
    {
        // Only readOnly decides; the key and the value are not looked at.
        return readOnly ? ItemState.READ_ONLY : ItemState.ENABLED;
    }

    @Override
    public java.util.stream.Stream<Action2> listKeys()
    {
        // Only Action2 keys are listed; ItemProperty keys in the same map are left out.
        return properties.keySet().stream().filter(k -> k instanceof Action2).map(k -> (Action2) k);
    }

    @Override
    public Object getValue(Action2 key)
    {
        return properties.get(key);
    }

    @Override
    public boolean applyValue(Action2 key, Object value, boolean notify)
    {
        // A null value removes the key, and observers are then told with null.
        if (value == null)
            properties.remove(key);
        else
            properties.put(key, value);
        if (notify)
            notifyChange(key, value);
        return true;
    }

    @Override
    public void addObserver(Action2 key, java.util.Observer observer)
    {
        observers.addObserver(key, observer);
    }

    @Override
    public void removeObserver(Action2 key, java.util.Observer observer)
    {
        observers.removeObserver(key, observer);
    }

    @Override
    public void notifyChange(Action2 key, Object newValue)
    {
        observers.notifyObservers(key, newValue);
    }

    /** Whether the list's drawing can be made transparent (every list's can). */
    public boolean supportsTransparency()
    {
        return true;
    }

    // A file set of a project is a list item too (FileSetManager): in use while enabled, with its drawing flags.

    public boolean isActive()
    {
        return enabled;
    }

    public boolean isDrawnIn3D()
    {
        return drawFlags.contains(DrawMode.DRAWN_IN_3D);
    }

    public boolean isDrawnInMap()
    {
        return drawFlags.contains(DrawMode.DRAWN_IN_MAP);
    }

    /** Whether the item is drawn in the model's view: the 3D view or the map. */
    public boolean isDrawnIn(EditorModel model)
    {
        // Any model that isn't an EditorModel3D counts as the map.
        return model instanceof EditorModel3D ? isDrawnIn3D() : isDrawnInMap();
    }

    /** Sets or clears a drawing flag; notify redraws the application's windows. */
    public void setDrawFlag(DrawMode flag, boolean value, boolean notify)
    {
        if (value)
            drawFlags.add(flag);
        else
            drawFlags.remove(flag);
        // The flag changes in every case; the windows are redrawn only with notify and only when
        // an AppHost exists.
        if (notify && AppHost.getInstance() != null) AppHost.getInstance().update(this);
    }

    // A model item (a node of an imported or loaded model): its entities, its loader and what the import recorded.

    private final java.util.List<Flags> entities = new java.util.ArrayList<>();
    private Defaults2 loader;
    private ExportMetadata metadata;

    public void setName(String name)
    {
        this.name = name;
    }

    public void setColor(Color color)
    {
        this.color = color;
    }

    public void setParent(ListItem parent)
    {
        this.parent = parent;
    }

    /** Adds an entity (mesh, polyline, span) to the model item. */
    public void addEntity(Flags entity)
    {
        entities.add(entity);
    }

    public java.util.List<Flags> getEntities()
    {
        return entities;
    }

    /** The loader that read the item, or null. */
    public Defaults2 getLoader()
    {
        return loader;
    }

    public void setLoader(Defaults2 loader)
    {
        this.loader = loader;
    }

    /** What the import or export recorded about the item, or null. */
    public ExportMetadata getMetadata()
    {
        return metadata;
    }

    public void setMetadata(ExportMetadata metadata)
    {
        this.metadata = metadata;
    }

    /**
     * Reads a scene given as a whole (the node table and the entities of a model stream, see
     * CadStreamExporter) into a tree of model items under the model node, and returns its top item.
     *
     * @param name      the top item's name, or null for the name read
     * @param tallies   the number of entities read per kind, or null
     * @return the top item, or null when the scene has no node
     */
    public static ListItem readScene(ModelReader reader, String modelType, String shellState, ListItem parent,
            String name, int rootId, Color color, ModelSource modelSource, boolean adjustTextures, boolean resizeTextures,
            boolean hasFrames, boolean includeUVs, geometry.Geometry2 geometry, RenderOptions options, java.io.File textureDir,
            Attachment attachment, long[] profilingNs, Attributes2 tallies, java.util.concurrent.atomic.AtomicInteger loadedCount,
            java.util.concurrent.atomic.AtomicInteger skippedCount) throws java.io.IOException
    {
        int count = reader.readInt();
        java.util.Map<Integer, ModelSource> nodes = new java.util.HashMap<>();
        ModelSource top = null;
        for (int i = 0; i < count; i++)
        {
            Attributes2 header = readNodeHeader(reader, modelType, shellState);
            Object parentId = header.get(PARENT);
            // A parent has to come earlier in the table. A parent id not read yet, or unknown,
            // makes the node a top node under parent.
            ModelSource parentNode = parentId != null ? nodes.get(parentId) : null;
            String nodeName = (String) header.get(NAME);
            ModelSource node = ModelSource.create(parentNode == null ? parent : null, header, AppHost.getInstance(),
                    parentNode == null && name != null ? name : nodeName, rootId, color,
                    parentNode != null ? parentNode : modelSource, adjustTextures, resizeTextures, attachment);
            // A repeated id replaces the earlier node in the map, so later entities go to the
            // later node.
            nodes.put((Integer) header.get(ID), node);
            // The first node read is the top, whether or not others also lack a parent.
            if (top == null)
                top = node;
        }
        // The optional int is read and dropped so the stream stays aligned for the entities.
        if (reader.readBoolean())
            reader.readInt();
        while (true)
        {
            Flags entity = EntityLoader.read(reader, modelSource != null ? modelSource.getColorContext() : null, modelType,
                    shellState, includeUVs);
            // EntityLoader.read giving null ends the entities.
            if (entity == null)
                break;
            if (geometry != null)
                entity.setGeometry(geometry);
            ModelSource node = nodes.get((int) entity.getReferenceId());
            // An entity whose reference id matches no node goes to the top node. With no nodes at
            // all it is counted as skipped.
            if (node == null)
                node = top;
            if (node == null)
            {
                // loadedCount and skippedCount are used without a null check, so both must be
                // given.
                skippedCount.incrementAndGet();
                continue;
            }
            node.getListItem().addEntity(entity);
            // finish runs only once the entity is in its item.
            entity.finish();
            loadedCount.incrementAndGet();
            // Counted per entity type, keyed by Integer.
            if (tallies != null)
                tallies.put(Integer.valueOf(entity.getType()), Integer.valueOf(tallies.getOrDefault(Integer.valueOf(entity.getType()), 0) + 1));
        }
        return top != null ? top.getListItem() : null;
    }

    // Reports: the entities and sub-lists of a list item, and where it is in the tree of lists.

    /**
     * The entities of a selection: a list item's own entities and the entities selected in it; for
     * another selection the entities it holds.
     */
    public static java.util.List<Flags> childrenOf(Selection selection)
    {
        java.util.List<Flags> children = new java.util.ArrayList<>();
        // A null selection gives an empty list.
        if (selection == null)
            return children;
        if (selection instanceof ListItem)
            children.addAll(((ListItem) selection).entities);
        // The item's own entities come first, then the selected ones that aren't already there, so
        // none appears twice.
        for (Object item : selection.getContent())
            if (item instanceof Flags && !children.contains(item))
                children.add((Flags) item);
        return children;
    }

    /** Calls the action for each list item held in this one, and in those, depth first. */
    public void forEachSubList(java.util.function.Consumer<ListItem> action)
    {
        // Pre-order: each list is visited before its own sub-lists. A list holding itself,
        // directly or further down, would recurse without end.
        for (Object item : getContent())
            if (item instanceof ListItem)
            {
                action.accept((ListItem) item);
                ((ListItem) item).forEachSubList(action);
            }
    }

    /** Calls the action for each entity of the item (see {@link #childrenOf}). */
    public void forEachChild(java.util.function.Consumer<Flags> action)
    {
        childrenOf(this).forEach(action);
    }

    /** The prefix of the labels of the selection's items: this list's name and a dot (none without {@code prefix} or name). */
    public String prefixFor(Selection selection, boolean prefix)
    {
        // For example, a list named "walls" gives "walls.".
        return prefix && name != null && !name.isEmpty() ? name + "." : "";
    }

    /** Where a list item is in the tree of lists: the names from the top list down to it. */
    public static class Location
    {
        private final java.util.List<String> names;

        Location(java.util.List<String> names)
        {
            this.names = names;
        }

        /** The path of this location below the other ("a/b"), or the whole path ("/top/a/b") when it is not below it. */
        public String relativeTo(Location other)
        {
            // For example, [top, a, b] below [top] gives "a/b", and the same location gives an
            // empty path. A null or unrelated other gives "/top/a/b".
            if (other != null && names.size() >= other.names.size() && names.subList(0, other.names.size()).equals(other.names))
                return String.join("/", names.subList(other.names.size(), names.size()));
            return "/" + String.join("/", names);
        }

        @Override
        public String toString()
        {
            return "/" + String.join("/", names);
        }
    }

    public Location getLocation()
    {
        java.util.LinkedList<String> names = new java.util.LinkedList<>();
        // An unnamed item gives an empty step, as in "/top//b". A parent chain that loops back
        // would never end.
        for (ListItem item = this; item != null; item = item.parent)
            names.addFirst(item.name == null ? "" : item.name);
        return new Location(names);
    }

    // Exports (Exporter): the item's attributes, its model node, its stored document and the files exported from it.

    /** The stored document of an item: its size in bytes and the number of the file-set kind it belongs to. */
    public static class Document
    {
        private long size;
        /**
         * Stays -1 until setKind is called.
         */
        private int kind = -1;

        public long getSize()
        {
            return size;
        }

        public void setSize(long size)
        {
            this.size = size;
        }

        public int getKind()
        {
            return kind;
        }

        public void setKind(int kind)
        {
            this.kind = kind;
        }

        /** The kind's number (FileSetKind.code) of the file set the document belongs to (SaveFileDialog). */
        public int getKindCode()
        {
            return kind;
        }
    }

    /** A file exported from the item. */
    public static class ExportedFile
    {
        public final String suffix, path, root, identity, url;
        public final long lastModified;

        ExportedFile(String suffix, String path, String root, String identity, String url, long lastModified)
        {
            this.suffix = suffix;
            this.path = path;
            this.root = root;
            this.identity = identity;
            this.url = url;
            this.lastModified = lastModified;
        }
    }

    private final Attributes2 attributes = new Attributes2();
    private final Document document = new Document();
    private final java.util.List<ExportedFile> files = new java.util.ArrayList<>();
    private ModelSource source;

    public Attributes2 getAttributes()
    {
        return attributes;
    }

    /** The text attribute under the key, or null. */
    public String getAttribute(ItemKey key)
    {
        Object value = attributes.get(key);
        return value == null ? null : value.toString();
    }

    /** Sets an attribute; notify is for the item's views (none are told here). */
    public void set(Object key, Object value, boolean notify)
    {
        attributes.put(key, value);
    }

    /** The model node the item is the item of, or null. */
    public ModelSource getSource()
    {
        return source;
    }

    void setSource(ModelSource source)
    {
        this.source = source;
    }

    /** The number of entries of the item: its entities and the list items held in it. */
    public long getSize()
    {
        // Counts entities and direct sub-lists only: 3 entities and 2 sub-lists give 5. Lists
        // further down and other content are not counted.
        long size = entities.size();
        for (Object item : getContent())
            if (item instanceof ListItem)
                size++;
        return size;
    }

    public Document getDocument()
    {
        return document;
    }

    /** The list item named so in the item or in the lists under it (depth first), the item itself if it is named so; null without. */
    public static ListItem lookup(ListItem in, String name)
    {
        if (in == null || name == null)
            return null;
        // The item itself is checked first, then the first match in pre-order.
        if (name.equals(in.name))
            return in;
        ListItem[] found = new ListItem[1];
        in.forEachSubList(item -> {
            // The walk goes through the whole tree, but found[0] keeps the first match.
            if (found[0] == null && name.equals(item.name))
                found[0] = item;
        });
        return found[0];
    }

    /** Records a file exported from the item. */
    public void addFile(String suffix, String path, String root, String identity, String url, long lastModified)
    {
        files.add(new ExportedFile(suffix, path, root, identity, url, lastModified));
    }

    public java.util.List<ExportedFile> getFiles()
    {
        return files;
    }

    // Imports (ImportResolver): walking the lists and items, and the lists' hidden, container and skipped states.

    private boolean skipped;

    /** Calls the action for this list item and each list item under it, depth first. */
    public void forEachItem(java.util.function.Consumer<ListItem> action)
    {
        action.accept(this);
        forEachSubList(action);
    }

    /** Calls the action for each item (BaseItem) held in this list or the lists under it. */
    public void visitAll(java.util.function.Consumer<BaseItem> action)
    {
        for (Object item : getContent())
        {
            if (item instanceof BaseItem)
                action.accept((BaseItem) item);
            else if (item instanceof ListItem)
                ((ListItem) item).visitAll(action);
        }
    }

    /** Whether the list is hidden (not enabled). */
    public boolean isHidden()
    {
        return !enabled;
    }

    /** Whether the list only holds other lists (no entity of its own). */
    public boolean isContainer()
    {
        // No entities but a size above 0 means at least one direct sub-list.
        return entities.isEmpty() && getSize() > 0;
    }

    public boolean isSkipped()
    {
        return skipped;
    }

    /** A skipped list is left out of the model's drawing and exports. */
    public void setSkipped(boolean skipped)
    {
        this.skipped = skipped;
    }

    // A clip's content: the model the list's items come from.
    // made on first use: a ModelSource makes its own ListItem, so making one here at once recursed without end
    private ModelSource modelSource;

    public ModelSource getModelSource() {
        if (modelSource == null) {
            modelSource = new ModelSource();
        }
        return modelSource;
    }

    public void setModelSource(ModelSource modelSource) {
        this.modelSource = modelSource;
    }

    /** The drawn item of the list (its first entity); an empty one when it has none (the clip editor's layers). */
    public Flags getFlags() {
        // With no entities a new Flags is made on each call, so changes to it are not kept.
        return entities.isEmpty() ? new Flags() : entities.get(0);
    }

    // PathTool: the class info of the item's scene.
    private ClassInfo classInfo;

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    // SphereItem: the list's model, its root and the style its new items take.

    /** Same as {@link #getModelSource()}. */
    public ModelSource getModel() {
        return getModelSource();
    }

    /** The top list of this list's tree (this list when it has no parent). */
    public ListItem getRootFolder() {
        ListItem root = this;
        // A parent chain that loops back would loop here forever.
        while (root.getParent() != null) {
            root = root.getParent();
        }
        return root;
    }

    private String defaultStyle;

    /** The name of the style the list's new items take (selected: as drawn when selected), or null. */
    public String getDefaultStyle(boolean selected) {
        return defaultStyle;
    }

    public void setDefaultStyle(String defaultStyle) {
        this.defaultStyle = defaultStyle;
    }

    // SaveFileDialog: a document item's values, its version, its file set and the discard
    // of an imported revision.
    public static final String VERSION = "version";

    /** The text attribute under the name, or null. */
    public String getAttribute(String key)
    {
        Object value = attributes.get(key);
        return value == null ? null : value.toString();
    }

    /** The item's property, or null. */
    public String getValue(PropertyKeys key)
    {
        // Reads attributes, unlike getValue(Action2), which reads properties.
        Object value = attributes.get(key);
        return value == null ? null : value.toString();
    }

    /** The item's version ("" when it has none). */
    public String getVersion()
    {
        Object value = attributes.get(VERSION);
        return value == null ? "" : value.toString();
    }

    /** The file set the item's document belongs to. */
    public Document getFileSet()
    {
        return getDocument();
    }

    /** Whether the item holds a revision imported from a file, which can be discarded. */
    public boolean isDiscardable()
    {
        // A null value counts as absent, because getValue then gives null.
        return getValue(PropertyKeys.IMPORTED_FILE) != null;
    }

    /** Discards the imported revision: the item no longer refers to its file. TRUE when there was one. */
    public Boolean discard()
    {
        if (!isDiscardable())
            return Boolean.FALSE;
        // Putting null is enough: getValue treats it as absent, so isDiscardable is false
        // afterwards.
        attributes.put(PropertyKeys.IMPORTED_FILE, null);
        attributes.put(PropertyKeys.REVISION, null);
        return Boolean.TRUE;
    }

    /** The category's name in capitals (SaveFileDialog compares an item's category so); "" without a name. */
    public String toUpperCase()
    {
        // Locale.ROOT keeps the result the same in every locale; in a Turkish locale "i" would
        // otherwise become a dotted capital I.
        return getName() == null ? "" : getName().toUpperCase(java.util.Locale.ROOT);
    }
}
