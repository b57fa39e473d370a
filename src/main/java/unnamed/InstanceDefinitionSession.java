package unnamed;

/**
 * A stored instance definition: its id, its name and the list item it is defined for
 * (see RecordStore.store).
 */
public class InstanceDefinitionSession
{
    /**
     * Set at construction only; the list item's reference never changes.
     */
    private final int id;
    private final String name;
    private final ListItem listItem;

    public InstanceDefinitionSession(int id, String name, ListItem listItem)
    {
        this.id = id;
        this.name = name;
        this.listItem = listItem;
    }

    public int id()
    {
        return id;
    }

    public String name()
    {
        return name;
    }

    /** The list item; load asks to load it when it isn't there (it always is here). */
    public ListItem getListItem(boolean load)
    {
        // load makes no difference: the item given at construction is returned, null if null was
        // given.
        return listItem;
    }
}
