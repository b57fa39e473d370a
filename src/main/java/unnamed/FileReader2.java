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
		// Null counts as blank, and blank text fails both parses below, so it throws a
		// ParseException.
		String trimmed = text == null ? "" : text.trim();
		Number number;
		try {
			// Tried first, so "1.5" reads the same in every locale. Exponent forms such as "1e3"
			// are accepted too.
			number = Double.valueOf(trimmed);
		} catch (NumberFormatException e) {
			ParsePosition position = new ParsePosition(0);
			// The locale format must consume the whole text. "12abc" is rejected; in an English
			// locale, "1,234" reads as 1234.
			number = NumberFormat.getNumberInstance().parse(trimmed, position);
			if (number == null || position.getIndex() != trimmed.length())
				throw new ParseException(trimmed, position.getErrorIndex());
		}
		double value = number.doubleValue();
		if (value < min || value > max)
			throw new ParseException(trimmed, 0);
		return number;
	}

	/**
	 * Reads a settings file: one "key value" pair a line (separated by '=', ':' or blanks, as Java
	 * properties files are), put into the map. Returns the file's text.
	 */
	public static String read(java.io.File file, Attributes2 into) {
		String text;
		java.util.Properties properties = new java.util.Properties();
		try {
			text = new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
			properties.load(new java.io.StringReader(text));
		} catch (java.io.IOException e) {
			// On an I/O failure nothing is put into the map.
			throw new java.io.UncheckedIOException(e);
		}
		for (String key : properties.stringPropertyNames()) {
			// Keys from the file overwrite keys already in the map; keys the file lacks stay as
			// they were.
			into.put(key, properties.getProperty(key));
		}
		return text;
	}

	/** The number in the text; a blank text is 0. */
	public static Float parseFloat(String text) {
		String trimmed = text == null ? "" : text.trim();
		// Text that is not a number throws a NumberFormatException here, unlike parseBounded,
		// which throws a ParseException.
		return trimmed.isEmpty() ? Float.valueOf(0f) : Float.valueOf(trimmed);
	}

	// ScanImportDialog: numbers that may be missing.

	/** The number in the text (as parseBounded reads it), or the default when it is none. */
	public static Number parseOr(String text, double defaultValue) {
		try {
			// With infinite bounds, only text that cannot be read as a number falls back to the
			// default.
			return parseBounded(text, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
		} catch (java.text.ParseException e) {
			return defaultValue;
		}
	}

	/** The number in the text, or null when it is none. */
	public static Number parseNumber(String text) {
		try {
			return parseBounded(text, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
		} catch (java.text.ParseException e) {
			return null;
		}
	}
}
