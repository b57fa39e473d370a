package unnamed;

/**
 * Control-flow guard of the options dialog (static get/set): a value that the callers read and
 * reset, and nothing more.
 */
public class PreferenceStore
{
    /**
     * Starts empty, not null; set may store null, and get then returns it.
     */
    private static String value = "";

    public static String get()
    {
        return value;
    }

    public static void set(String newValue)
    {
        value = newValue;
    }
}
