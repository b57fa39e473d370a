package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Date formats of the program.
 */
public class DateFormatter {

	/**
	 * Only static methods; the protected constructor still allows subclasses.
	 */
	protected DateFormatter() {
	}

	/** The format of the program's build date (year-month-day). */
	public static DateFormat getBuildDateFormat() {
		// A new format on each call, since a SimpleDateFormat keeps state while formatting and
		// can't be shared across threads.
		return new SimpleDateFormat("yyyy-MM-dd");
	}

	/** The current date and time, in the short form of the user's locale. */
	public static String now() {
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new java.util.Date());
	}

	/** The current date and time in a SimpleDateFormat pattern; an empty pattern gives the locale's short form. */
	public static String format(String pattern) {
		if (pattern == null || pattern.isEmpty()) {
			return now();
		}
		// A pattern SimpleDateFormat does not accept throws IllegalArgumentException.
		return new SimpleDateFormat(pattern).format(new java.util.Date());
	}

	/** A date in a SimpleDateFormat pattern; an empty pattern gives the locale's short form. */
	public static String format(java.util.Date date, String pattern) {
		if (pattern == null || pattern.isEmpty()) {
			return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date);
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/** The current date and time as "yyyy-MM-dd HH:mm:ss", for file headers. */
	public static String timestamp() {
		// Like the other formats here, it uses the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}
}
