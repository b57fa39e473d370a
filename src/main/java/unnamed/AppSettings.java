package unnamed;

/**
 * The option flags that SettingsDialog fills. The dialog's own instance and the static
 * {@link #getThreshold()} that ScanImportDialog reads are one store: the static reads the
 * settings object created last.
 */
public class AppSettings {

	/** The threshold the dialog starts with (its spinner's first value). */
	public static final int DEFAULT_THRESHOLD = 74;

	/**
	 * Holds the AppSettings constructed last. Any new instance, even a temporary one, replaces
	 * what getThreshold reads.
	 */
	private static AppSettings current;

	public boolean masterMode;
	public boolean highlight;
	public boolean defaultOption;
	public boolean textEnabled;
	public boolean secondaryOption;
	public boolean plainOption;
	public boolean preselectedOption;
	public boolean extraOption;
	public boolean tooltipOption;
	public boolean parentOption;
	public boolean additionalOption;
	public boolean accentOption;
	public boolean independentOption;
	public boolean notedOption;
	public boolean optionalFeature;
	public boolean pairedOption;
	public boolean dependentOption;
	public boolean sort;
	public boolean cacheOption;
	public boolean pending;

	public String nameText = "";

	public int pageSize = 512;
	public int size = 8192;
	public int quality = 255;
	public int cacheSize = 4096;
	public int threshold = DEFAULT_THRESHOLD;

	/** Rotation in radians. */
	public double angle;

	public AppSettings() {
		// Registers in the constructor, so later changes to this object's threshold show through
		// getThreshold.
		current = this;
	}

	/** The threshold of the settings in use, or the default while there are none. */
	public static int getThreshold() {
		AppSettings settings = current;
		// Read into a local so the null check and the read see the same object. Before any
		// instance exists, 74 is returned.
		return settings == null ? DEFAULT_THRESHOLD : settings.threshold;
	}

	// Licence part: whether the user accepted the licence agreement (EULA). Nothing in the program
	// asks for it or sets it, so it stays false, and the licence check at the start refuses.
	private boolean eulaAccepted;

	public boolean isEulaAccepted() {
		return eulaAccepted;
	}

	/** The set of features the program runs with: the edition in use. */
	public Distribution getFeatureSet() {
		return EditionManager.getCurrentEdition();
	}
}
