package unnamed;

/**
 * Control-flow guard off the callers' normal path; it keeps nothing.
 */
final class FlowFlags
{
    private FlowFlags()
    {
    }

    /**
     * Takes any values, null too, and ignores them all.
     */
    static void set(String[] values)
    {
    }
}
