package unnamed;

/**
 * A project's settings: its number and its selected list item. It is the context its models are made in
 * (a ColorContext: the placement dialog projects with it).
 */
public class ProjectSettings extends ColorContext
{
    private int number;
    private ListItem selected;

    public ProjectSettings(int number)
    {
        this.number = number;
    }

    public int getNumber()
    {
        return number;
    }

    /** The selected item; create is for callers that want one made (none is made here). */
    public ListItem getSelected(boolean create)
    {
        return selected;
    }

    /** Selects the item (null: none); notify tells the item's views. */
    public void setSelected(ListItem item, boolean notify)
    {
        selected = item;
    }

    // The main window's side (MainWindow): the project's tag templates, and the models made for its file sets.
    private Templates templates;

    public Templates getTemplates()
    {
        if (templates == null)
        {
            templates = new Templates();
        }
        return templates;
    }

    /** Starts a model of the project: its id, label, creation time (0: now) and attributes; build() makes it. */
    public ModelBuilder createModel(String id, String label, long time, Attributes2 attributes)
    {
        // Only 0 means now; any other time, negative too, is kept as given.
        return new ModelBuilder(id, label, time == 0L ? System.currentTimeMillis() : time, attributes);
    }

    /** The parts of a model to make. */
    public static class ModelBuilder
    {
        private final String id;
        private final String label;
        private final long time;
        private final Attributes2 attributes;

        ModelBuilder(String id, String label, long time, Attributes2 attributes)
        {
            this.id = id;
            this.label = label;
            this.time = time;
            this.attributes = attributes;
        }

        public ModelSource build()
        {
            ModelSource model = new ModelSource();
            model.setDescription(id, label, time, attributes);
            return model;
        }
    }

    // Exports (Exporter): the project's list item of each file-set kind, and whether an item is shared.

    private final java.util.Map<FileSetKind, ListItem> kindItems = new java.util.EnumMap<>(FileSetKind.class);
    /**
     * Static over all projects; weak keys let an item go once nothing else holds it.
     */
    private static final java.util.Set<ListItem> sharedItems = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** The project's list item of the file-set kind, made on first use (named after the kind). */
    public ListItem getItem(FileSetKind kind)
    {
        // One item per kind per project; each newly made item is recorded as shared.
        return kindItems.computeIfAbsent(kind, k -> {
            ListItem item = new ListItem();
            item.setName(k.getLabel());
            item.getDocument().setKind(k.code());
            sharedItems.add(item);
            return item;
        });
    }

    /** Whether the item is shared: it is, or is under, the list item of a file-set kind of a project. */
    public static boolean isShared(ListItem item)
    {
        // Walking up the parents makes anything under a kind's item count as shared.
        for (ListItem i = item; i != null; i = i.getParent())
            if (sharedItems.contains(i))
                return true;
        return false;
    }

    // PathPlanner: the items added to the project.
    private final java.util.List<Flags> items = new java.util.ArrayList<>();

    /** Adds the item to the project, at the index (-1: at the end). */
    public void addItem(Flags item, ModelSource model, RenderOptions options, boolean enabled, int index, ListItem parent)
    {
        // An index outside 0..size, -1 among them, appends instead of throwing.
        if (index < 0 || index > items.size())
            items.add(item);
        else
            items.add(index, item);
    }

    public boolean removeItem(Object item)
    {
        // Removes the first equal item; false when there is none.
        return items.remove(item);
    }

    public java.util.List<Flags> getItems()
    {
        // A copy: changing it leaves the project's items untouched.
        return new java.util.ArrayList<>(items);
    }

    /** A new model of the project (made in the project's context, so its items go to the project), named, in the colour. */
    public ModelSource createModel(String name, java.awt.Color color)
    {
        // Made in this project's context, unlike the builder's models.
        ModelSource model = new ModelSource(this);
        model.setDescription(name, name, System.currentTimeMillis(), new Attributes2());
        model.getAppearance().apply(color);
        return model;
    }
}
