package unnamed;

import java.util.Locale;

/**
 * A number with its unit. Lengths convert between their units (to and convertTo are the same).
 */
public class Measure<U> extends Number {
	private static final long serialVersionUID = 1L;

	private final U unit;
	private final double value;

	public Measure(U unit, Number value) {
		this.unit = unit;
		// The value is kept as a double, so a long above 2^53 loses precision.
		this.value = value.doubleValue();
	}

	public U getUnit() {
		return unit;
	}

	/** The length in the other unit. */
	public Measure<LengthUnit> to(LengthUnit target) {
		// Throws ClassCastException when the unit isn't a LengthUnit.
		return new Measure<>(target, ((LengthUnit) unit).convert(value, target));
	}

	public Measure<LengthUnit> convertTo(LengthUnit target) {
		return to(target);
	}

	/** The value with the given number of decimals, followed by its unit's symbol. */
	public String format(int decimals) {
		// Locale.ROOT makes the decimal mark always '.'. A negative count of decimals makes an
		// invalid format, and String.format throws.
		String number = String.format(Locale.ROOT, "%." + decimals + "f", value);
		return unit instanceof LengthUnit ? number + ' ' + ((LengthUnit) unit).getSymbol() : number;
	}

	@Override
	public int intValue() {
		// The cast drops the fraction towards zero. NaN gives 0, and values out of range become
		// the int bounds.
		return (int) value;
	}

	@Override
	public long longValue() {
		return (long) value;
	}

	@Override
	public float floatValue() {
		return (float) value;
	}

	@Override
	public double doubleValue() {
		return value;
	}

	@Override
	public String toString() {
		return format(2);
	}

	// Reports: the quantity a measure is of, its conversion to the SI unit of each quantity, and its text in a locale.

	/** The quantity of the measure's unit; NONE for a unit that is no unit of a quantity. */
	public Quantity quantity() {
		if (unit instanceof LengthUnit)
			return Quantity.LENGTH;
		if (unit instanceof AreaUnit)
			return Quantity.SURFACE;
		if (unit instanceof VolumeUnit)
			return Quantity.VOLUME;
		if (unit instanceof AngleUnit)
			return Quantity.ANGLE;
		if (unit instanceof DurationUnit)
			return Quantity.TIME;
		return Quantity.NONE;
	}

	/** The area in the other unit. */
	public Measure<AreaUnit> to(AreaUnit target) {
		return new Measure<>(target, ((AreaUnit) unit).convert(value, target));
	}

	/** The volume in the other unit. */
	public Measure<VolumeUnit> to(VolumeUnit target) {
		return new Measure<>(target, ((VolumeUnit) unit).convert(value, target));
	}

	/** The angle in the other unit. */
	public Measure<AngleUnit> to(AngleUnit target) {
		// Only DEGREE is converted; every other unit is taken as radians. For example, 180 degrees
		// to RADIAN gives π.
		double radians = unit == AngleUnit.DEGREE ? Math.toRadians(value) : value;
		return new Measure<>(target, target == AngleUnit.DEGREE ? Math.toDegrees(radians) : radians);
	}

	/** The duration in the other unit. */
	public Measure<DurationUnit> to(DurationUnit target) {
		// The conversion goes through seconds: the value in seconds is divided by the seconds in
		// one target unit.
		return new Measure<>(target, DurationUnit.toSeconds(value, (DurationUnit) unit) / DurationUnit.toSeconds(1, target));
	}

	/** The value in the locale with the given number of decimals, followed by its unit's symbol if it has one. */
	public String format(int decimals, Locale locale) {
		// Unlike format(int), here the locale sets the decimal mark.
		String number = String.format(locale, "%." + decimals + "f", value);
		String symbol = symbolOf(unit);
		return symbol == null ? number : number + ' ' + symbol;
	}

	private static String symbolOf(Object unit) {
		if (unit instanceof LengthUnit)
			return ((LengthUnit) unit).getSymbol();
		if (unit instanceof AreaUnit)
			return ((AreaUnit) unit).getSymbol();
		if (unit instanceof VolumeUnit)
			return ((VolumeUnit) unit).getSymbol();
		if (unit == AngleUnit.RADIAN)
			return "rad";
		if (unit == AngleUnit.DEGREE)
			return "°";
		if (unit == DurationUnit.SECONDS)
			return "s";
		if (unit == DurationUnit.MINUTES)
			return "min";
		if (unit == DurationUnit.HOURS)
			return "h";
		if (unit == DurationUnit.DAYS)
			return "d";
		return null;
	}

	// Config: a property's value as a number.

	/** The value as a number of the kind: a number (a Measure too), a yes/no as 1/0, a number's text; null otherwise. */
	public static Number toNumber(Object value, ValueKind kind) {
		if (value instanceof Number) {
			return (Number) value;
		}
		if (value instanceof Boolean) {
			// A Boolean becomes the Integer 1 or 0.
			return ((Boolean) value) ? 1 : 0;
		}
		if (value instanceof String) {
			try {
				// Surrounding spaces are trimmed before parsing.
				return Double.valueOf(((String) value).trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	// SphereItem: the quantity test and the value in a volume unit.

	/** Whether the measure is of the quantity. */
	public boolean is(Quantity quantity) {
		// A unit of no known quantity matches Quantity.NONE.
		return quantity() == quantity;
	}

	/** The volume's value in the other unit. */
	public Double valueIn(VolumeUnit target) {
		return Double.valueOf(((VolumeUnit) unit).convert(value, target));
	}
}
