package unnamed;

/**
 * Follows a job's progress (a scan's publication): its title, percent done and end.
 */
public class ProgressListener {
    private final String title;
    private volatile float progress;
    private volatile boolean done;
    private volatile boolean failed;

    public ProgressListener(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setProgress(float percent) {
        // No range check; the percent is stored as given.
        progress = percent;
    }

    public float getProgress() {
        return progress;
    }

    /** The job is over; failed when it did not succeed. */
    public void setDone(boolean failed) {
        // failed is written before done, so a thread that sees done set also sees the matching
        // failed value.
        this.failed = failed;
        done = true;
    }

    public boolean isDone() {
        return done;
    }

    public boolean hasFailed() {
        return failed;
    }
}
