package unnamed;

/**
 * The parameters of the pipes (the length unit they are given in and their default size).
 * Settings3 sets the unit of the pipe diameter from the settings.
 */
public enum PipeParams {
	PIPE_DIAM(0.1),
	/** A plain number (Config's properties). */
	SCALAR_GENERIC(0.0);

	/**
	 * Enum constants are shared by the whole program, so the unit and default set here apply
	 * everywhere.
	 */
	private LengthUnit units = LengthUnit.METRE;
	private double defaultValue;

	PipeParams(double defaultValue) {
		this.defaultValue = defaultValue;
	}

	/** Sets the unit; with convert, the default value is carried over into the new unit. */
	public void setUnits(LengthUnit units, boolean convert) {
		if (convert) {
			// The value is converted from the old unit before it is replaced. Without convert, the
			// same number is read in the new unit.
			defaultValue = this.units.convert(defaultValue, units);
		}
		this.units = units;
	}

	public LengthUnit getUnits() {
		return units;
	}

	public double getDefaultValue() {
		return defaultValue;
	}

	/** The kind of the values: a length for the pipe diameter, a plain number otherwise. */
	public ValueKind getValueKind() {
		return this == PIPE_DIAM ? ValueKind.LENGTH : ValueKind.SCALAR;
	}
}
