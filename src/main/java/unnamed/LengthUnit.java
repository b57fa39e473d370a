package unnamed;

/**
 * Units of length, each with its size in metres and its SI symbol.
 */
public enum LengthUnit {
	MILLIMETER(0.001, "mm"),
	CENTIMETER(0.01, "cm"),
	DECIMETER(0.1, "dm"),
	METRE(1.0, "m"),
	/** The unit lengths are kept in inside the program, the pivot of all conversions (the metre). */
	PIVOT(1.0, "m");

	private final double metres;
	private final String symbol;

	/** The square metre (SphereItem tells area values in it): an area unit, not one of the lengths. */
	public static final AreaUnit METRE2 = AreaUnit.METRE2;

	LengthUnit(double metres, String symbol) {
		this.metres = metres;
		this.symbol = symbol;
	}

	/** The unit's size in metres. */
	public double getMetres() {
		return metres;
	}

	public String getSymbol() {
		return symbol;
	}

	/** The value in this unit given in the other unit. */
	public double convert(double value, LengthUnit target) {
		// Converts through metres: 5 MILLIMETER in CENTIMETER is 5 * 0.001 / 0.01 = 0.5. METRE and
		// PIVOT convert 1:1.
		return value * metres / target.metres;
	}

	/** The number typed in a length field (a decimal comma is taken as a point); null when it is none. */
	public static Double parse(String text) {
		if (text == null) {
			return null;
		}
		try {
			// Only the comma is replaced, so "1,5" gives 1.5, but "1,000.5" becomes "1.000.5" and
			// gives null.
			return Double.valueOf(text.trim().replace(',', '.'));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The factor that turns a length in this unit into metres (the same as getMetres). */
	public double getFactor() {
		return metres;
	}
}
