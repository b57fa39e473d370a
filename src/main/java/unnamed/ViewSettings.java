package unnamed;

/**
 * How a document's sections and labels are drawn: the drawing mode (mode 1, mode 2, or the
 * extra mode), the unit shown, and the sizes, all lengths in metres: section thickness,
 * opacity (0 to 1), label distance and radius, label height and length, legend spacing,
 * scale and factor; plus the line weight, the label font and which labels are shown
 * (label flags: 1 names, 2 labels).
 */
public class ViewSettings {

	/**
	 * A new document starts in mode 1, with the other modes off.
	 */
	private boolean mode1 = true;
	private boolean mode2;
	private boolean extraMode;
	/**
	 * Starts at 0, the first unit of the list.
	 */
	private int unitIndex;
	private float thickness = 0.5f;
	/**
	 * 0.1 lies in the allowed range of 0 to 1. The setter does not check the range.
	 */
	private float opacity = 0.1f;
	private float distance = 1.0f;
	private float radius = 5.0f;
	private float height = 1.0f;
	private float length = 10.0f;
	private float spacing = 1.0f;
	private float scale = 0.05f;
	private float factor = 2.0f;
	private float lineWeight = 1.0f;
	/**
	 * Null until a font is chosen.
	 */
	private String fontName;
	/**
	 * A bit set: 1 shows names and 2 shows labels. The default 3 shows both, 1 or 2 shows one
	 * kind, and 0 shows none.
	 */
	private int labelFlags = 3;

	/** The settings a new document starts with. */
	public static ViewSettings getDefaults() {
		// A new object each call, so editing one document's settings leaves the defaults and other
		// documents unchanged.
		return new ViewSettings();
	}

	public boolean isMode1() {
		return mode1;
	}

	public void setMode1(boolean mode1) {
		this.mode1 = mode1;
	}

	public boolean isMode2() {
		return mode2;
	}

	public void setMode2(boolean mode2) {
		this.mode2 = mode2;
	}

	public boolean isExtraMode() {
		return extraMode;
	}

	public void setExtraMode(boolean extraMode) {
		this.extraMode = extraMode;
	}

	public int getUnitIndex() {
		return unitIndex;
	}

	public void setUnitIndex(int unitIndex) {
		this.unitIndex = unitIndex;
	}

	public float getThickness() {
		return thickness;
	}

	public void setThickness(float thickness) {
		this.thickness = thickness;
	}

	public float getOpacity() {
		return opacity;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getLength() {
		return length;
	}

	public void setLength(float length) {
		this.length = length;
	}

	public float getSpacing() {
		return spacing;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getFactor() {
		return factor;
	}

	public void setFactor(float factor) {
		this.factor = factor;
	}

	public float getLineWeight() {
		return lineWeight;
	}

	public void setLineWeight(float lineWeight) {
		this.lineWeight = lineWeight;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public int getLabelFlags() {
		return labelFlags;
	}

	public void setLabelFlags(int labelFlags) {
		this.labelFlags = labelFlags;
	}
}
