package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A progress bar of a running job, in its own panel.
 */
public class ProgressBarHandle extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final JProgressBar bar = new JProgressBar(0, 100);

    public ProgressBarHandle()
    {
        super(new BorderLayout());
        bar.setStringPainted(true);
        add(bar, BorderLayout.CENTER);
    }

    public JProgressBar getBar()
    {
        return bar;
    }

    public JProgressBar getProgressBar()
    {
        return bar;
    }

    // As a job's progress display (RecordDialog): a title, active or not, a value from 0 to 100,
    // busy (no known end) and the progress of a job in percent.

    public void setTitle(String title)
    {
        // Null or empty gives null, so the string-painted bar shows its percent instead.
        bar.setString(title == null || title.isEmpty() ? null : title);
    }

    public void setActive(boolean active)
    {
        bar.setEnabled(active);
        // Going inactive also ends busy mode, so a disabled bar never keeps animating.
        if (!active)
            bar.setIndeterminate(false);
    }

    public void setValue(int value)
    {
        bar.setValue(value);
    }

    public void setBusy(boolean busy)
    {
        bar.setIndeterminate(busy);
    }

    public void setProgress(float percent)
    {
        // A known value ends busy mode, which would otherwise hide the value.
        bar.setIndeterminate(false);
        // Rounded, e.g. 42.6 shows 43. The bar's model holds the value within 0..100.
        bar.setValue(Math.round(percent));
    }

    /** Shows the progress, in percent. */
    public void setProgress(int percent)
    {
        // Unlike the float form, this leaves busy mode as it is.
        bar.setValue(percent);
    }

    /** Shows the progress, in percent (rounded). */
    public void onProgress(float percent)
    {
        // Goes to the int form, so busy mode stays on.
        setProgress(Math.round(percent));
    }

    // PathPlanner: a job's bar that may be missing (null), and its cancellation.
    private volatile boolean cancelled;

    /** Asks the job to stop. */
    public void cancel()
    {
        // Only sets the flag: the job has to check wasCancelled or isCancelled to stop.
        cancelled = true;
    }

    public boolean wasCancelled()
    {
        return cancelled;
    }

    public void setIndeterminate(boolean busy)
    {
        setBusy(busy);
    }

    /** Whether the job of the bar was cancelled; false without a bar. */
    public static boolean isCancelled(ProgressBarHandle handle)
    {
        return handle != null && handle.cancelled;
    }

    public static void setTitle(ProgressBarHandle handle, String title)
    {
        if (handle != null)
            handle.setTitle(title);
    }

    public static void setProgress(ProgressBarHandle handle, double percent)
    {
        // A null handle is skipped, so a job without a bar calls these as well.
        if (handle != null)
            handle.setProgress((float) percent);
    }

    /** The job is over: the bar shows it done and goes inactive. */
    public static void finish(ProgressBarHandle handle)
    {
        if (handle != null)
        {
            // Filled before being disabled. setProgress also ends busy mode.
            handle.setProgress(100f);
            handle.setActive(false);
        }
    }

    // PathTool: a job's bar shown and closed (null: no bar), and whether it may be cancelled.
    private boolean cancellable;

    public void setCancellable(boolean cancellable)
    {
        // Only stored; no cancel control is shown here.
        this.cancellable = cancellable;
    }

    public boolean isCancellable()
    {
        return cancellable;
    }

    /** Shows the bar with the title, busy. */
    public static void show(ProgressBarHandle handle, String title)
    {
        if (handle != null)
        {
            handle.setTitle(title);
            handle.setActive(true);
            // Busy after being enabled, because setActive(false) would have turned busy mode off.
            handle.setBusy(true);
        }
    }

    /** The job is over: the bar goes inactive. */
    public static void close(ProgressBarHandle handle)
    {
        if (handle != null)
        {
            handle.setBusy(false);
            handle.setActive(false);
        }
    }
}
