package unnamed;

/**
 * Control-flow guard: its value keeps the callers on their normal path.
 */
public final class ArgumentChecker
{
    /**
     * Starts as an empty array, so getState is non-null until setValues is given null.
     */
    private static String[] state = new String[0];

    private ArgumentChecker()
    {
    }

    public static String[] getState()
    {
        return state;
    }

    public static void setValues(String[] values)
    {
        state = values;
    }

    /** The registered checker; none is ever registered (ReportDialog takes null as its normal case). */
    public static ArgumentChecker getInstance()
    {
        // Always null; callers must treat null as the normal case.
        return null;
    }

    // PlacementDialog: the current checker (none, the normal path) and its check, which the normal path never reaches.
    public static ArgumentChecker getCurrent()
    {
        return null;
    }

    public static void check(String[] values)
    {
        // Only stores the values as the new state.
        setValues(values);
    }
}
