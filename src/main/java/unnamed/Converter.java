package unnamed;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observer;

/**
 * The units values are shown and typed in, per kind of value ({@link Quantity}), and the
 * parsing of typed values. Observers of a kind are told when its unit changes.
 */
public class Converter {
	/**
	 * The locale is shared by all parsing and changed only through setLocale.
	 */
	private static Locale locale = Locale.getDefault();
	/**
	 * Only LENGTH and ANGLE have a unit from the start; any other kind maps to null until setUnit
	 * is called for it.
	 */
	private static final Map<Quantity, Object> units = new EnumMap<Quantity, Object>(Quantity.class);
	private static final Map<String, List<Observer>> observers = new HashMap<String, List<Observer>>();

	static {
		units.put(Quantity.LENGTH, LengthUnit.METRE);
		units.put(Quantity.ANGLE, AngleUnit.DEGREE);
	}

	public static void setLocale(Locale newLocale) {
		locale = newLocale;
	}

	/** The unit of a kind of value. */
	public static Object getUnit(Quantity quantity) {
		return units.get(quantity);
	}

	/** Sets the unit of a kind of value and tells its observers. */
	public static void setUnit(Quantity quantity, Object unit) {
		units.put(quantity, unit);
		// Observers are keyed by the kind's key string, not by the kind itself.
		List<Observer> list = observers.get(quantity.getKey());
		if (list != null) {
			// Iterating over a copy lets an observer register others during update without a
			// ConcurrentModificationException.
			for (Observer observer : new ArrayList<Observer>(list)) {
				// The source is always null; the new unit comes as the argument.
				observer.update(null, unit);
			}
		}
	}

	public static void addObserver(Observer observer, String key) {
		observers.computeIfAbsent(key, k -> new ArrayList<Observer>()).add(observer);
	}

	/**
	 * The typed text as a value in the kind's unit (the whole text must be a number in the
	 * current locale); null when it is not one.
	 */
	public static Measure<Object> parse(String text, Quantity quantity) {
		Number number = parseNumber(text, locale);
		// The measure's unit may be null for a kind that has none set.
		return number == null ? null : new Measure<Object>(units.get(quantity), number);
	}

	static Number parseNumber(String text, Locale numberLocale) {
		if (text == null) {
			return null;
		}
		String trimmed = text.trim();
		ParsePosition position = new ParsePosition(0);
		// NumberFormat reads only a leading number. The index check rejects any trailing text, so
		// "12abc" gives null, and so does an empty text.
		Number number = NumberFormat.getNumberInstance(numberLocale).parse(trimmed, position);
		if (number == null || position.getIndex() != trimmed.length()) {
			return null;
		}
		return number;
	}

	// Application settings: an observer of every kind's unit.

	/** Tells the observer whenever the unit of any kind of value changes. */
	public static void register(Observer observer) {
		// Registering the same observer twice makes it hear each change twice.
		for (Quantity quantity : Quantity.values()) {
			addObserver(observer, quantity.getKey());
		}
	}
}
