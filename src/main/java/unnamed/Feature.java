package unnamed;

/**
 * The program's feature switches (some files call them FeatureFlag; their calls point here).
 * A feature is on only where the edition licensed to the user has it, and no edition is licensed:
 * the licence stand-in refuses every licence. So every switch is off, and the program takes its
 * plain path (no touch screen mode, no debug or safe mode, no edition extras).
 * Not to be confused with {@link FeatureFlags}, the view settings dialog.
 */
public enum Feature {
	TOUCH_SCREEN,
	SMART_ONLY,
	MSCREATOR,
	view3D,
	DebugMode,
	SafeMode,
	POCFeatures,
	MY4D_EXTENDED,
	DEMOL_VIEW,
	DEMOL_EDIT,
	CloudSegmentation,
	ObjectConstruction,
	AutoDetection,
	VolumeObjectCreation,
	RFTAG,
	COLLISION,
	Sharing,
	ImportAutoload,
	ExportFormat_STEP;

	/** Whether the current edition has this feature. */
	public boolean isAvailable() {
		// Always false, so isEnabled, isSupported and anyEnabled are false too, and noneEnabled is
		// true for any arguments.
		return false;
	}

	public boolean isEnabled() {
		return isAvailable();
	}

	public boolean isSupported() {
		return isAvailable();
	}

	/** The feature's number, counted from 1. */
	public String getNumber() {
		// Follows the declaration order: TOUCH_SCREEN is "1", MY4D_EXTENDED "8"; a constant
		// inserted before others renumbers them.
		return String.valueOf(ordinal() + 1);
	}

	/** The feature's name; getText and getTitle give the same. */
	public String getName() {
		return name();
	}

	public String getText() {
		return name();
	}

	public String getTitle() {
		return name();
	}

	public static boolean anyEnabled(Feature... features) {
		// No arguments gives false.
		for (Feature feature : features) {
			if (feature.isEnabled()) {
				return true;
			}
		}
		return false;
	}

	public static boolean noneEnabled(Feature... features) {
		return !anyEnabled(features);
	}
}
