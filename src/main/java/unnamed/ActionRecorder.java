package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Records a tool's use as one action: from start to stop, under the action's name; the
 * recorded actions are kept in order (and logged).
 */
public class ActionRecorder {

    /**
     * Shared by all recorders. Every access locks on the list itself.
     */
    private static final List<String> recorded = new ArrayList<>();

    private final Object tool;
    private final String name;
    /**
     * -1 means not started.
     */
    private long started = -1;

    public ActionRecorder(Object tool, String name) {
        this.tool = tool;
        this.name = name;
    }

    public void start() {
        started = System.currentTimeMillis();
    }

    /** Ends the action and records it (nothing when it was not started). */
    public void stop() {
        if (started < 0) {
            return;
        }
        // Example: started at 1000 and stopped at 1250 gives "name (Tool, 250 ms)".
        String entry = name + " (" + tool.getClass().getSimpleName() + ", " + (System.currentTimeMillis() - started) + " ms)";
        // Reset so that a second stop without a new start records nothing.
        started = -1;
        synchronized (recorded) {
            recorded.add(entry);
        }
        Log.logger.debug(entry);
    }

    /** The actions recorded so far. */
    public static List<String> getRecorded() {
        synchronized (recorded) {
            // Returns a copy, so callers can read it without holding the lock and can't change the
            // record.
            return new ArrayList<>(recorded);
        }
    }
}
