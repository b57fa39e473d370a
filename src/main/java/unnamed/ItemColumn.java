package unnamed;

/**
 * The columns of the user item table (ModelTable): their model index, header and type. The
 * id and edit-mode columns come first; ItemEditorDialog hides them.
 */
public final class ItemColumn
{
    /**
     * Each index equals the constant's position in ALL (0 to 7); the id and edit columns stay
     * first because ItemEditorDialog hides them.
     */
    public static final ItemColumn idColumn = new ItemColumn(0, "Id", Long.class);
    public static final ItemColumn editModeColumn = new ItemColumn(1, "Edit", Boolean.class);
    public static final ItemColumn activeColumn = new ItemColumn(2, "Active", Boolean.class);
    public static final ItemColumn nameColumn = new ItemColumn(3, "Name", String.class);
    public static final ItemColumn XColumn = new ItemColumn(4, "X", Double.class);
    public static final ItemColumn YColumn = new ItemColumn(5, "Y", Double.class);
    public static final ItemColumn ZColumn = new ItemColumn(6, "Z", Double.class);
    public static final ItemColumn commentColumn = new ItemColumn(7, "Comment", String.class);

    /**
     * Keep in index order, so ALL[i].getIndex() == i.
     */
    static final ItemColumn[] ALL = { idColumn, editModeColumn, activeColumn, nameColumn, XColumn, YColumn, ZColumn, commentColumn };

    private static final String FLAG = "";

    private final int index;
    private final String header;
    private final Class<?> type;

    /**
     * Private: these eight constants are the only columns.
     */
    private ItemColumn(int index, String header, Class<?> type)
    {
        this.index = index;
        this.header = header;
        this.type = type;
    }

    public int getIndex()
    {
        return index;
    }

    String getHeader()
    {
        return header;
    }

    Class<?> getType()
    {
        return type;
    }

    /** Control-flow guard: its value keeps the callers on their normal path. */
    public static String flag()
    {
        return FLAG;
    }
}
