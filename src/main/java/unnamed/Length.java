package unnamed;

/**
 * A length: a value in a unit (PlacementDialog's unit ratio). convert gives the same length in another unit.
 */
public class Length<U extends LengthUnit> {
	private final U unit;
	private final double value;

	public Length(U unit, double value) {
		this.unit = unit;
		this.value = value;
	}

	public U getUnit() {
		return unit;
	}

	public Length<U> convert(U target) {
		// Gives a new Length and leaves this one unchanged. For example, 2 CENTIMETER to
		// MILLIMETER gives 2 * 0.01 / 0.001, about 20.
		return new Length<>(target, unit.convert(value, target));
	}

	public double doubleValue() {
		return value;
	}
}
