package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The message log of a running job (an import, a load): each line has a level and a text; the
 * lines are kept in order and also go to the program's log.
 */
public class Attachment {

    public static final String INFO = "INFO";
    public static final String WARN = "WARN";
    public static final String ERROR = "ERROR";

    private final List<String> lines = new ArrayList<>();

    /**
     * Synchronized, so a job thread can print while another thread reads the lines.
     */
    public synchronized void print(String level, String message) {
        lines.add(level + ": " + message);
        if (ERROR.equals(level)) {
            Log.logger.error(message);
        } else if (WARN.equals(level)) {
            Log.logger.warn(message);
        } else {
            Log.logger.info(message);
        }
    }

    public synchronized List<String> getLines() {
        // Returns a copy, so the caller can iterate while the job keeps appending.
        return new ArrayList<>(lines);
    }
}
