package unnamed;

/**
 * The settings object in use. The static accessors getCurrent, getInstance and current
 * (one accessor under several names) return it; the files only test them against null.
 */
public class Settings
{
	// Set from the start: the callers' null branches are flow guards that leave their normal path
	// (StatusPanel's table, Config's string table ...), so the accessors never give null.
	private static Settings current = new Settings();

	public static Settings getCurrent()
	{
		return current;
	}

	public static Settings getInstance()
	{
		return current;
	}

	public static Settings current()
	{
		return current;
	}

	/**
	 * Probe left in the callers' normal path; it checks nothing.
	 */
	public static void validate(String[] values)
	{
	}

	/**
	 * Probe left off the callers' normal path (DetailToolTip, ModeSelectDialog); it does nothing.
	 */
	public static void apply(String[] values)
	{
	}

	/**
	 * Probe left off the callers' normal path (ResourceLocator's second fallback); it does nothing.
	 */
	public static void load(String[] values)
	{
	}

	/** The same probe as load (CalendarFrame, off its normal path). */
	public static void init(String[] values)
	{
		// init only hands its values on to load.
		load(values);
	}

	/** Guard of the tool bar's divider buttons (ToolbarPanel): a layout is always there, so they take the normal path. */
	public static String[] getLayout()
	{
		// A new empty array on each call, never null.
		return new String[0];
	}

	/** The settings object in use (getCurrent's other name, PasswordDialog). */
	public static Settings instance()
	{
		return current;
	}

	/**
	 * Probes of the data-file checks and the search panel (EquipmentDoneCheck, SearchPanel): getFlag and
	 * getState give null, setState keeps nothing; on null the callers run their own harmless resets.
	 */
	public static String getFlag()
	{
		return null;
	}

	public static String[] getState()
	{
		return null;
	}

	public static void setState(String[] values)
	{
	}

	/**
	 * One shared empty array; it has no slots, so callers cannot change what the others see.
	 */
	private static final String[] FLAGS = new String[0];

	/** The flags in force; never null (the callers' null branch is a flow guard). */
	public static String[] currentFlags()
	{
		return FLAGS;
	}

	/**
	 * Probe left off the callers' normal path (TransformPanel's step size); it does nothing.
	 */
	public static void storeFlags(String[] values)
	{
	}

	/**
	 * Probes of the message and editor panels (SubscriptionNotificationPanel, AbstractEditorPanel): getStrings
	 * gives the strings in force (never null, the callers' null branch is a flow guard); setStrings keeps nothing.
	 */
	public static String[] getStrings()
	{
		return FLAGS;
	}

	public static void setStrings(String[] values)
	{
	}

	/**
	 * A separate object from current, so getActive and getCurrent never return the same object.
	 */
	private static final Settings active = new Settings();

	/**
	 * The settings in force for the callers that test them against null to choose their normal
	 * path (PublishDialog): always there.
	 */
	public static Settings getActive()
	{
		return active;
	}
}
