package unnamed;

/**
 * A change event of an item (the editor panels refresh when it concerns their current item);
 * a listener may cancel it.
 */
public class Event2
{
    private final Object item;
    private boolean cancelled;
    private final Type type;

    /** The kinds of change: of the item, or of its specific data (its layers: ItemEditPanel). */
    public enum Type
    {
        DATA_MODIFIED, SPECIFIC_DATA_MODIFIED,
        // the summary view's kinds (SummaryPanel): names, group, texts and links, the end of
        // creating an item, its structure and its placement
        SRC_LOCATOR_NAME_MODIFIED, NAME_MODIFIED, ITEM_GROUP_MODIFIED, COMMENTS_MODIFIED, HYPERLINK_MODIFIED,
        CREATE_MODE_TERMINATED, STRUCTURE_MODIFIED, MATRIX_MODIFIED
    }

    public Event2(Object item)
    {
        // The one-argument form defaults to DATA_MODIFIED.
        this(item, Type.DATA_MODIFIED);
    }

    public Event2(Object item, Type type)
    {
        this.item = item;
        this.type = type;
    }

    public Type getType()
    {
        return type;
    }

    /** The item as a drawn item, or null when it is another kind of item. */
    public Flags getFlags()
    {
        // Returns null when the item is not a Flags, and also when the item is null.
        return item instanceof Flags ? (Flags) item : null;
    }

    /** The item the change concerns. */
    public Object getItem()
    {
        return item;
    }

    public boolean isCancelled()
    {
        return cancelled;
    }

    public void cancel()
    {
        // Cancelling is one-way; no method clears it.
        cancelled = true;
    }

    // SummaryPanel: a change made in steps (a drag) is complete at its last one.
    private boolean complete = true;

    /** Whether the change is at its end (not a step of a change going on). */
    public boolean isComplete()
    {
        return complete;
    }

    /**
     * Events start complete. Only a step of a change that is still going on is marked false.
     */
    public void setComplete(boolean complete)
    {
        this.complete = complete;
    }
}
