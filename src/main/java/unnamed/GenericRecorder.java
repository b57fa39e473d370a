package unnamed;

/**
 * Keeps the label shown over the 3D view (one at a time: adding one replaces the last).
 */
public class GenericRecorder {
	/**
	 * One shared instance for the whole program.
	 */
	private static final GenericRecorder instance = new GenericRecorder();
	private static final String MARKER = "";

	private LabelShape label;

	public static GenericRecorder getInstance() {
		return instance;
	}

	/**
	 * The marker of the current recording; never null (callers take their constrained paths then).
	 */
	public static String getMarker() {
		return MARKER;
	}

	public void addLabel(LabelShape label) {
		// The label shown before is replaced without notice.
		this.label = label;
	}

	/** Removes the label if it is the one shown. */
	public void removeLabel(LabelShape label) {
		// Compared by identity, so removing a label that was already replaced leaves the new one
		// shown.
		if (this.label == label) {
			this.label = null;
		}
	}

	/** The label shown, or null. */
	public LabelShape getLabel() {
		return label;
	}
}
