package unnamed;

/**
 * Units of angles.
 */
public enum AngleUnit {
	DEGREE,
	RADIAN;

	/**
	 * The text as an angle in this unit: with {@code localized} a number in the current locale,
	 * otherwise in the plain form (digits and a dot); null when it is not one.
	 */
	public Measure<AngleUnit> parseMeasure(String text, boolean localized) {
		// ROOT keeps the plain form the same on every machine, whatever the user's locale.
		Number number = Converter.parseNumber(text, localized ? java.util.Locale.getDefault() : java.util.Locale.ROOT);
		return number == null ? null : new Measure<AngleUnit>(this, number);
	}
}
