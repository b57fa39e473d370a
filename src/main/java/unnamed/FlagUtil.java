package unnamed;

/**
 * A probe that ConnectDialog passes through while it lays itself out; it changes nothing.
 */
public class FlagUtil {

	private FlagUtil() {
	}

	/**
	 * Always null, whatever the layout state; callers must accept null.
	 */
	public static Object getFlags() {
		return null;
	}
}
