package unnamed;

/**
 * Whether this run is a development run (plug-ins and their native libraries from the source
 * folders) or a normal one.
 */
public final class Environment3
{
    private static boolean development;

    /**
     * Private constructor: the class has only static members and no instances.
     */
    private Environment3()
    {
    }

    public static boolean isDevelopment()
    {
        return development;
    }
}
