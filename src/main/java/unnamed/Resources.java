package unnamed;

/**
 * Control-flow guard of the message views: its value keeps the callers on their normal path.
 */
public final class Resources
{
    /**
     * Starts as an empty array; load stores the given array as it is.
     */
    private static String[] strings = new String[0];

    private Resources()
    {
    }

    public static String[] getStrings()
    {
        return strings;
    }

    public static void load(String[] values)
    {
        strings = values;
    }
}
