package unnamed;

/**
 * Probe left off ImageSaveDialog's normal path; it does nothing.
 */
public class Bootstrap {
	protected Bootstrap() {
	}

	/**
	 * The values are ignored; calling this has no effect.
	 */
	public static void init(String[] values) {
	}
}
