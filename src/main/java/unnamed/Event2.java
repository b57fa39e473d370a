package unnamed;

/**
 * A change event of an item (the editor panels refresh when it concerns their current item);
 * a listener may cancel it.
 */
public class Event2
{
    private final Object item;
    private boolean cancelled;

    public Event2(Object item)
    {
        this.item = item;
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
        cancelled = true;
    }
}
