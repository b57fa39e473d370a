package unnamed;

import java.awt.Color;
import java.util.prefs.Preferences;

/**
 * The patch settings of a demo mode (PatchDialog): how patches are drawn (mode 0 original,
 * 1 custom, 2 flatten, 3 full), their base and alternative colours, value and second value,
 * offset, scale, height, level and pixel size. Read from and stored into the settings node of
 * the mode (AppPaths.getSettings).
 */
public class PatchConfig {

	private static final String MODE = "mode";
	private static final String BASE_COLOR = "baseColor";
	private static final String ALT_COLOR = "altColor";
	private static final String VALUE = "value";
	private static final String SECOND_VALUE = "secondValue";
	private static final String OFFSET = "offset";
	private static final String SCALE = "scale";
	private static final String HEIGHT = "height";
	private static final String LEVEL = "level";
	private static final String SIZE = "size";

	private final DemoMode demoMode;
	private int mode;
	private Color baseColor = new Color(128, 128, 128, 255);
	private Color altColor = new Color(255, 255, 255, 255);
	private float value = 50f;
	private float secondValue = 0.5f;
	private float offset = 0f;
	private float scale = 1f;
	private float height = 1f;
	private byte level = 1;
	private int size = 16;

	/** The defaults of the demo mode: flattened for the high-quality flattened demo, else original. */
	public PatchConfig(DemoMode demoMode) {
		this.demoMode = demoMode;
		mode = defaultMode(demoMode);
	}

	private static int defaultMode(DemoMode demoMode) {
		return demoMode == DemoMode.DEMO_HQ_FLATTEN ? 2 : 0;
	}

	/** The settings stored in the node, with the defaults for what it doesn't hold. */
	public PatchConfig(Preferences settings) {
		demoMode = DemoMode.valueOf(settings.name());
		mode = settings.getInt(MODE, defaultMode(demoMode));
		baseColor = new Color(settings.getInt(BASE_COLOR, baseColor.getRGB()), true);
		altColor = new Color(settings.getInt(ALT_COLOR, altColor.getRGB()), true);
		value = settings.getFloat(VALUE, value);
		secondValue = settings.getFloat(SECOND_VALUE, secondValue);
		offset = settings.getFloat(OFFSET, offset);
		scale = settings.getFloat(SCALE, scale);
		height = settings.getFloat(HEIGHT, height);
		level = (byte) settings.getInt(LEVEL, level);
		size = settings.getInt(SIZE, size);
	}

	/** The demo mode these settings belong to. */
	public DemoMode getDemoMode() {
		return demoMode;
	}

	/** Writes the settings into the node. */
	void store(Preferences settings) {
		settings.putInt(MODE, mode);
		settings.putInt(BASE_COLOR, baseColor.getRGB());
		settings.putInt(ALT_COLOR, altColor.getRGB());
		settings.putFloat(VALUE, value);
		settings.putFloat(SECOND_VALUE, secondValue);
		settings.putFloat(OFFSET, offset);
		settings.putFloat(SCALE, scale);
		settings.putFloat(HEIGHT, height);
		settings.putInt(LEVEL, level);
		settings.putInt(SIZE, size);
	}

	public int getMode() {
		return mode;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public Color getBaseColor() {
		return baseColor;
	}

	public void setBaseColor(Color baseColor) {
		this.baseColor = baseColor;
	}

	public Color getAltColor() {
		return altColor;
	}

	public void setAltColor(Color altColor) {
		this.altColor = altColor;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public float getSecondValue() {
		return secondValue;
	}

	public void setSecondValue(float secondValue) {
		this.secondValue = secondValue;
	}

	public float getOffset() {
		return offset;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public byte getLevel() {
		return level;
	}

	public void setLevel(byte level) {
		this.level = level;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
