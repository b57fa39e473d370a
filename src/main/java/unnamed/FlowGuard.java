package unnamed;

/**
 * Control-flow guard: its value keeps the callers on their normal path.
 */
final class FlowGuard
{
    /**
     * One shared empty array: callers get the same zero-length instance every time.
     */
    private static final String[] values = new String[0];

    private FlowGuard()
    {
    }

    static String[] getValues()
    {
        return values;
    }
}
