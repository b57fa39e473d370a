package model;

/**
 * One editable value of a settings group: its name, its value and the range it must lie in.
 */
public class Unit {

	private final String name;
	private final double min;
	private final double max;
	private double value;

	/**
	 * The starting value is not checked against the range, so a Unit can begin outside it.
	 */
	public Unit(String name, double value, double min, double max) {
		this.name = name;
		this.value = value;
		this.min = min;
		this.max = max;
	}

	public String getName() {
		return name;
	}

	public double getValue() {
		return value;
	}

	/** Sets the value; false (and no change) if it lies outside the range. */
	public boolean setValue(double value) {
		if (!accepts(value))
			return false;
		this.value = value;
		return true;
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	/** Whether the value lies in the range. */
	public boolean accepts(double value) {
		// Both bounds are inclusive. NaN is always refused, because every comparison with it is
		// false.
		return value >= min && value <= max;
	}
}
