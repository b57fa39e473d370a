package unnamed;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Reads numbers from text.
 */
public final class FileReader2 {

	private FileReader2() {
	}

	/**
	 * The number in the text (in the current locale's notation, or with a point), which must lie
	 * between min and max.
	 * @throws ParseException if the text is not a number or the number lies outside
	 */
	public static Number parseBounded(String text, double min, double max) throws ParseException {
		String trimmed = text == null ? "" : text.trim();
		Number number;
		try {
			number = Double.valueOf(trimmed);
		} catch (NumberFormatException e) {
			ParsePosition position = new ParsePosition(0);
			number = NumberFormat.getNumberInstance().parse(trimmed, position);
			if (number == null || position.getIndex() != trimmed.length())
				throw new ParseException(trimmed, position.getErrorIndex());
		}
		double value = number.doubleValue();
		if (value < min || value > max)
			throw new ParseException(trimmed, 0);
		return number;
	}
}
