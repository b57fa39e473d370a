package unnamed;

/**
 * The running program as the views and items see it: where it keeps its data.
 */
public class AppController
{

	/**
	 * Created when the class loads; every caller shares it.
	 */
	private static final AppController instance = new AppController();

	public static AppController getInstance()
	{
		return instance;
	}

	/** The program's data folder (AppEnvironment's). */
	public String getDataDirectory()
	{
		return AppEnvironment.getInstance().getDataDirectory();
	}

	// SummaryPanel: the listeners of the workspace's changes, and the display mode
	// (1 the plain view, 2 the simulation view).
	private final java.util.List<WorkspaceListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
	/**
	 * Starts in the plain view (1).
	 */
	private int displayMode = 1;

	public void addListener(WorkspaceListener listener)
	{
		listeners.add(listener);
	}

	public void removeListener(WorkspaceListener listener)
	{
		listeners.remove(listener);
	}

	/** Tells the listeners of the change. */
	public void fire(Event2 change)
	{
		// CopyOnWriteArrayList iterates a snapshot, so listeners added or removed during a change
		// are not affected until the next one.
		for (WorkspaceListener listener : listeners)
			listener.onChange(change);
	}

	public int getDisplayMode()
	{
		return displayMode;
	}

	public void setDisplayMode(int displayMode)
	{
		this.displayMode = displayMode;
	}
}
