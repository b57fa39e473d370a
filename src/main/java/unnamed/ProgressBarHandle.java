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
        bar.setString(title == null || title.isEmpty() ? null : title);
    }

    public void setActive(boolean active)
    {
        bar.setEnabled(active);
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
        bar.setIndeterminate(false);
        bar.setValue(Math.round(percent));
    }

    /** Shows the progress, in percent. */
    public void setProgress(int percent)
    {
        bar.setValue(percent);
    }

    /** Shows the progress, in percent (rounded). */
    public void onProgress(float percent)
    {
        setProgress(Math.round(percent));
    }
}
