package unnamed;

/**
 * A project's settings: its number and its selected list item.
 */
public class ProjectSettings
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
}
