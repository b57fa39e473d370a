package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs background jobs again and again on one daemon thread.
 */
public final class Scheduler
{
    /**
     * A single thread runs every job, so a slow job delays all the others. It is a daemon thread,
     * so it never keeps the JVM alive.
     */
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, Scheduler.class.getSimpleName());
        thread.setDaemon(true);
        return thread;
    });

    private Scheduler()
    {
    }

    /** Runs the job every period milliseconds, the first time after one period. */
    public static ScheduledFuture<?> schedule(Runnable job, long periodMillis)
    {
        // With a fixed delay, each period counts from the end of the previous run. Runs never
        // overlap, and a long run pushes later runs back.
        return executor.scheduleWithFixedDelay(job, periodMillis, periodMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the job once, delayNanos nanoseconds from now (FeatureFlags' deferred re-render).
     * slackMillis is how late the job may run; the one scheduler thread needs no slack.
     */
    public static ScheduledFuture<?> schedule(Runnable job, long delayNanos, long slackMillis)
    {
        return executor.schedule(job, delayNanos, TimeUnit.NANOSECONDS);
    }
}
