package unnamed;

/**
 * The description of an input field of a configuration panel.
 */
public class FieldSpec
{
    /**
     * One shared empty array: every caller gets the same instance, and it has no entries to
     * change.
     */
    private static final String[] flags = new String[0];

    /** Control-flow guard: the normal path needs a value. */
    public static String[] getFlags()
    {
        return flags;
    }

    /** The action of a field's buttons when none is given: the field applies their state itself. */
    public static final java.awt.event.ActionListener DEFAULT_ACTION = e -> {
    };

    private Messages label;
    private Messages hint;
    private ComponentState state;
    private Class<? extends javax.swing.JComponent> type;
    private int columns;
    private boolean selectOnFocus;

    public FieldSpec(Messages label, Messages hint, ComponentState state, Class<? extends javax.swing.JComponent> type)
    {
        // Width 0 (as wide as the row allows) and no selection on focus.
        this(label, hint, state, type, 0, false);
    }

    /**
     * @param columns the field's width in characters (0: as wide as the row allows)
     * @param selectOnFocus whether the text is selected when the field gets the focus
     */
    public FieldSpec(Messages label, Messages hint, ComponentState state, Class<? extends javax.swing.JComponent> type, int columns, boolean selectOnFocus)
    {
        this.label = label;
        this.hint = hint;
        this.state = state;
        this.type = type;
        this.columns = columns;
        this.selectOnFocus = selectOnFocus;
    }

    public Messages getLabel()
    {
        return label;
    }

    public Messages getHint()
    {
        return hint;
    }

    public ComponentState getState()
    {
        return state;
    }

    public Class<? extends javax.swing.JComponent> getType()
    {
        return type;
    }

    public int getColumns()
    {
        return columns;
    }

    public boolean isSelectOnFocus()
    {
        return selectOnFocus;
    }
}
