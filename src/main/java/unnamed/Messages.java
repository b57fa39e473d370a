package unnamed;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The program's own messages, looked up by key in the messages bundle of the current locale.
 * The same lookup goes by other names in some files: Messages2 and Localizer (names that extend
 * this class), MessageFormatter and Texts (their calls point here); get, format, localize, getString,
 * getMessage, getText, translate and text are one lookup.
 * A key that the bundle doesn't hold stands for itself. An empty key is no key and gives "".
 * An instance is a message to show later: a key and its arguments; a null key makes a message
 * whose text is the argument the caller gives.
 */
public class Messages {
	private static final String BUNDLE = "messages";

	private static Locale locale = Locale.getDefault();
	/**
	 * The bundle is loaded at class setup, so a missing bundle throws MissingResourceException and
	 * the class fails to load.
	 */
	private static ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE, locale);

	/** The empty message; DEFAULT, NONE and defaultMessages are the same. */
	public static final Messages EMPTY = new Messages(null);
	public static final Messages DEFAULT = EMPTY;
	public static final Messages NONE = EMPTY;
	public static final Messages defaultMessages = EMPTY;

	private final String key;
	private final Object[] args;

	public Messages(String key, Object... args) {
		this.key = key;
		// The argument array is stored as passed, so later changes to it show in the text.
		this.args = args;
	}

	/** The message's text. */
	@Override
	public String toString() {
		if (key == null) {
			// With no arguments the text is ""; otherwise it is the text of the first argument,
			// and the rest are ignored. A null argument gives "null".
			return args.length == 0 ? "" : String.valueOf(args[0]);
		}
		return get(key, args);
	}

	/**
	 * The text of a key, with the arguments put in its {0}, {1} ... places.
	 */
	public static String get(String key, Object... args) {
		if (key == null || key.isEmpty()) {
			return "";
		}
		if (!bundle.containsKey(key)) {
			// An unknown key comes back as it is, with its arguments not filled in.
			return key;
		}
		String text = bundle.getString(key);
		// With no arguments the text is not run through MessageFormat, so "it''s {0}" stays as it
		// is. With arguments, '' becomes '.
		return args.length == 0 ? text : new MessageFormat(text, locale).format(args);
	}

	public static String format(String key, Object... args) {
		return get(key, args);
	}

	public static String localize(String key, Object... args) {
		return get(key, args);
	}

	public static String getString(String key, Object... args) {
		return get(key, args);
	}

	public static String getMessage(String key, Object... args) {
		return get(key, args);
	}

	public static String getText(String key, Object... args) {
		return get(key, args);
	}

	public static String translate(String key, Object... args) {
		return get(key, args);
	}

	public static String text(String key, Object... args) {
		return get(key, args);
	}

	public static Locale getLocale() {
		return locale;
	}

	/** Switches the messages to another language. */
	public static void setLocale(Locale newLocale) {
		locale = newLocale;
		// toString looks the key up each time, so existing instances show the new language the
		// next time they are turned to text.
		bundle = ResourceBundle.getBundle(BUNDLE, newLocale);
	}
}
