package unnamed;

/**
 * The kinds of values the program shows in units: lengths, volumes and angles.
 * The key names the kind in the unit settings and in the unit observers ({@link Converter}).
 */
public enum Quantity {
	LENGTH,
	VOLUME,
	ANGLE;

	public String getKey() {
		return name();
	}
}
