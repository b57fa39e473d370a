package unnamed;

import java.io.File;

/**
 * A row of a file load table (FileTableManager): the file, its progress bar and its progress.
 * A progress above 0 is a percentage; 0 or below is minus the index of its LoadState in
 * {@link #states}.
 */
class ItemEntry implements Described
{
    /**
     * Cached because values() returns a new array on every call.
     */
    static final LoadState[] states = LoadState.values();

    private final File file;
    private final ProgressBarHandle progressHandle = new ProgressBarHandle();
    /**
     * Ordinal 0 is stored as 0, so a progress of 0 means the first state, not 0%. A state with
     * ordinal 2 is stored as -2, and 40 means 40%.
     */
    private int progress = -LoadState.READY.ordinal();

    ItemEntry(File file)
    {
        this.file = file;
    }

    /** A match's entry (Item3): the file it was found in and the item it stands for. */
    private Flags flags;

    ItemEntry(File file, Flags flags)
    {
        this.file = file;
        this.flags = flags;
    }

    Flags getFlags()
    {
        return flags;
    }

    File getFile()
    {
        return file;
    }

    ProgressBarHandle getProgressHandle()
    {
        return progressHandle;
    }

    int getProgress()
    {
        return progress;
    }

    void setProgress(int progress)
    {
        this.progress = progress;
    }

    @Override
    public String getDescription()
    {
        return file.getAbsolutePath();
    }

    /** The icon of the file's type: its extension. */
    @Override
    public String getIconName()
    {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // "a.tar.gz" gives "gz", ".profile" gives "profile", "x." gives "", and a name without a
        // dot is returned whole.
        return dot >= 0 ? name.substring(dot + 1) : name;
    }
}
