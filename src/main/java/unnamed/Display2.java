package unnamed;

/**
 * The 3D display's settings (Settings3): whether the camera is locked and the number of
 * antialiasing samples.
 */
public class Display2 {
	public static boolean locked = false;
	/**
	 * Antialiasing samples, 4 until changed.
	 */
	public static int samples = 4;
}
