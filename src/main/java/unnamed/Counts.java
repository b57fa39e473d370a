package unnamed;

/**
 * Usage counters of the program.
 */
public class Counts {

    /** The number of items a list keeps in all (Settings3). */
    public static int total = 100;

    /**
     * The counters that are switched on; none are, so this gives <code>null</code>
     * (callers take the plain path then).
     */
    public static Counter[] getCounters() {
        // This gives null rather than an empty array, so callers must check for null.
        return null;
    }
}
