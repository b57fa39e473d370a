package unnamed;

/**
 * Control-flow guard off the callers' normal path; it keeps nothing.
 */
final class Tables
{
    private Tables()
    {
    }

    /**
     * The body is empty: the values are neither read nor kept.
     */
    static void store(String[] values)
    {
    }
}
