package unnamed;

/**
 * The collision calibration (DevicePanel's collision section): the grid size and the depth
 * scale in metres, the point the scale was taken at, and whether collisions are detected.
 * One calibration for the program.
 */
public class Calibration {

	/** The grid size and depth scale a new calibration starts with (30 cm, 30 mm). */
	public static final float DEFAULT_GRID_SIZE = 0.3f;
	public static final float DEFAULT_SCALE = 0.03f;

	/**
	 * Created when the class loads. Every caller shares this one calibration.
	 */
	private static final Calibration instance = new Calibration();

	private float gridSize = DEFAULT_GRID_SIZE;
	private float scale = DEFAULT_SCALE;
	private Object reference;
	private boolean collisionEnabled;
	private boolean calibrated;

	public static Calibration getInstance() {
		return instance;
	}

	/** Sets the grid size in metres; with recalibrate, the calibration counts as taken again. */
	public synchronized void setGridSize(float gridSize, boolean recalibrate) {
		this.gridSize = gridSize;
		// Passing recalibrate false leaves the flag as it was. Only reset clears it.
		if (recalibrate)
			calibrated = true;
	}

	/**
	 * Sets the depth scale in metres (null keeps it), taken at the reference (null for none);
	 * with recalibrate, the calibration counts as taken again.
	 */
	public synchronized void setScale(Float scale, Object reference, boolean recalibrate) {
		// A null scale keeps the old value, but the reference is always replaced; null clears it.
		if (scale != null)
			this.scale = scale;
		this.reference = reference;
		if (recalibrate)
			calibrated = true;
	}

	/** Back to the defaults, not calibrated. */
	public synchronized void reset() {
		gridSize = DEFAULT_GRID_SIZE;
		scale = DEFAULT_SCALE;
		reference = null;
		// Reset leaves collision detection on or off as it was.
		calibrated = false;
	}

	public synchronized void setCollisionEnabled(boolean collisionEnabled) {
		this.collisionEnabled = collisionEnabled;
	}

	public synchronized boolean isCollisionEnabled() {
		return collisionEnabled;
	}

	/**
	 * Each getter locks separately, so reading the grid size and then the scale can see two
	 * different updates.
	 */
	public synchronized float getGridSize() {
		return gridSize;
	}

	public synchronized float getScale() {
		return scale;
	}

	public synchronized Object getReference() {
		return reference;
	}

	public synchronized boolean isCalibrated() {
		return calibrated;
	}
}
