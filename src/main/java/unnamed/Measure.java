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
		this.value = value.doubleValue();
	}

	public U getUnit() {
		return unit;
	}

	/** The length in the other unit. */
	public Measure<LengthUnit> to(LengthUnit target) {
		return new Measure<>(target, ((LengthUnit) unit).convert(value, target));
	}

	public Measure<LengthUnit> convertTo(LengthUnit target) {
		return to(target);
	}

	/** The value with the given number of decimals, followed by its unit's symbol. */
	public String format(int decimals) {
		String number = String.format(Locale.ROOT, "%." + decimals + "f", value);
		return unit instanceof LengthUnit ? number + ' ' + ((LengthUnit) unit).getSymbol() : number;
	}

	@Override
	public int intValue() {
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
}
