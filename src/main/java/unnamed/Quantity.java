package unnamed;

/**
 * The kinds of values the program shows in units: lengths, volumes and angles (and in reports
 * also surfaces and durations; NONE for plain numbers).
 * The key names the kind in the unit settings and in the unit observers ({@link Converter}).
 */
public enum Quantity {
	LENGTH,
	VOLUME,
	ANGLE,
	/** Surface areas, durations, and values without unit (reports). */
	SURFACE,
	TIME,
	NONE;

	public String getKey() {
		// The key is the constant's name, so renaming a constant changes the key in the unit
		// settings.
		return name();
	}
}
