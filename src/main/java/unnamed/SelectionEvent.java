package unnamed;

/**
 * The selection changed: the new selection (its item may be null).
 */
public class SelectionEvent
{
    private final Selection selection;

    public SelectionEvent(Object item)
    {
        // Wraps the item in the nested Selection, not the editor's Selection. A null item is kept.
        this.selection = new Selection(item);
    }

    public Selection getSelection()
    {
        return selection;
    }

    /** A selection: the selected item. */
    public static final class Selection
    {
        private final Object item;

        Selection(Object item)
        {
            this.item = item;
        }

        public Object getItem()
        {
            return item;
        }
    }
}
