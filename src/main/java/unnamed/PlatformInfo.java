package unnamed;

/**
 * Probes left in the callers' normal path (ModelWriter's constructor); they check and change nothing.
 */
public class PlatformInfo {

    public static void probe() {
    }

    /**
     * Both bodies are empty: calling either has no effect and leaves the array as it is.
     */
    public static void reset(int[] state) {
    }
}
