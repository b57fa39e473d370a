package unnamed;

import java.lang.reflect.Array;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.ToIntFunction;

/**
 * Small helpers for collections, arrays, strings, paths and enums.
 *
 * Other name: {@code CollectionUtil} (a subclass without members of its own).
 * Within this class {@code isEmptyPath}/{@code isMissing}, {@code asList}/{@code listOf}
 * and {@code getEnum}/{@code parseEnum} are the same helpers under two names.
 */
public class CollectionUtils {

	/**
	 * This is protected rather than private so that CollectionUtil can extend the class. Every
	 * member is static.
	 */
	protected CollectionUtils() {
	}

	/** True for null, and for an empty text, collection, map, array or path. */
	public static boolean isEmpty(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof CharSequence) {
			return ((CharSequence) value).length() == 0;
		}
		if (value instanceof Collection) {
			return ((Collection<?>) value).isEmpty();
		}
		if (value instanceof Map) {
			return ((Map<?, ?>) value).isEmpty();
		}
		// A path counts as empty by its text, so only a path with empty text is empty.
		if (value instanceof Path) {
			return value.toString().isEmpty();
		}
		if (value.getClass().isArray()) {
			return Array.getLength(value) == 0;
		}
		// Any other object is never empty. A text of spaces is not empty here either; use isBlank,
		// which trims, for that.
		return false;
	}

	public static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}

	public static boolean isEmptyPath(Path path) {
		return path == null || path.toString().isEmpty();
	}

	public static boolean isMissing(Path path) {
		return isEmptyPath(path);
	}

	public static boolean isNull(Object value) {
		return value == null;
	}

	public static boolean equal(Object a, Object b) {
		return Objects.equals(a, b);
	}

	/** A modifiable list of the given items. */
	@SafeVarargs
	public static <T> List<T> asList(T... items) {
		// The items are copied into an ArrayList because Arrays.asList alone is fixed-size and
		// writes through to the array.
		return new ArrayList<>(Arrays.asList(items));
	}

	@SafeVarargs
	public static <T> List<T> listOf(T... items) {
		return asList(items);
	}

	public static <T> T[] concat(T[] first, T[] second) {
		// copyOf keeps the runtime component type of first, so elements of second must fit it or
		// arraycopy throws ArrayStoreException.
		T[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	/** The greatest value of the items, or {@code none} when there are none. */
	public static <T> int max(Iterable<T> items, ToIntFunction<? super T> value, int none) {
		boolean found = false;
		int max = none;
		if (items != null) {
			for (T item : items) {
				int v = value.applyAsInt(item);
				// found lets the first item win even when it is below none. none is returned only
				// when there are no items or items is null.
				if (!found || v > max) {
					max = v;
					found = true;
				}
			}
		}
		return max;
	}

	public static float clamp(float value, float min, float max) {
		// NaN fails both tests and is returned unchanged.
		return value < min ? min : (value > max ? max : value);
	}

	/** The value as the given type; null when it is null or of another type (unless strict: then a ClassCastException). */
	public static <T> T get(Object value, Class<T> type, boolean strict) {
		if (value == null) {
			return null;
		}
		// With strict, a value of the wrong type goes on to type.cast, which throws
		// ClassCastException.
		if (!strict && !type.isInstance(value)) {
			return null;
		}
		return type.cast(value);
	}

	/** The constant of that name, or the default when the name is empty or unknown. */
	public static <E extends Enum<E>> E getEnum(Class<E> type, String name, E defaultValue) {
		E value = enumValueOf(type, name);
		return value != null ? value : defaultValue;
	}

	public static <E extends Enum<E>> E parseEnum(Class<E> type, String name, E defaultValue) {
		return getEnum(type, name, defaultValue);
	}

	/** The constant of that name, or null when the name is empty or unknown. */
	public static <E extends Enum<E>> E enumValueOf(Class<E> type, String name) {
		if (isBlank(name)) {
			return null;
		}
		try {
			// The name is trimmed but matched case-sensitively. The IllegalArgumentException for
			// an unknown name becomes null.
			return Enum.valueOf(type, name.trim());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** Fills a message pattern ({0}, {1} ...) with the arguments. */
	public static String format(String pattern, Object... args) {
		if (pattern == null) {
			return "";
		}
		// MessageFormat treats single quotes as escapes, so a lone ' is dropped from the output;
		// write '' to get one.
		return MessageFormat.format(pattern, args);
	}

	public static String formatNumber(double value) {
		return formatNumber(value, 3, 0);
	}

	public static String formatNumber(double value, int maxDecimals, int minDecimals) {
		// The decimal separator follows the default locale. For example, 1.23456 gives 1.235 and
		// 2.0 gives 2.
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(maxDecimals);
		// The minimum is capped at the maximum, because NumberFormat would otherwise raise the
		// maximum to match it.
		format.setMinimumFractionDigits(Math.min(minDecimals, maxDecimals));
		return format.format(value);
	}

	/** An angle given in the unit; radians keep more decimals than degrees. */
	public static String formatAngle(double angle, AngleUnit unit) {
		return formatNumber(angle, unit == AngleUnit.RADIAN ? 6 : 3, 0);
	}

	/** Trimmed text with non-breaking spaces (as number formats give them) made plain spaces; null stays null. */
	public static String normalize(String text) {
		if (text == null) {
			return null;
		}
		// Both no-break spaces are replaced before trimming, because trim removes only characters
		// up to U+0020.
		return text.replace('\u00a0', ' ').replace('\u202f', ' ').trim();
	}

	/** Trimmed text; null gives an empty text. */
	public static String trim(String text) {
		return text == null ? "" : text.trim();
	}

	public static String join(String separator, Object[] parts) {
		// A null array gives an empty text, the same as a null iterable.
		return parts == null ? "" : join(separator, Arrays.asList(parts));
	}

	public static String join(String separator, Iterable<?> parts) {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		if (parts != null) {
			for (Object part : parts) {
				if (!first) {
					sb.append(separator);
				}
				first = false;
				// A null part adds nothing but still gets its separators. For example, a, null and
				// b joined by "," give "a,,b".
				sb.append(part == null ? "" : part.toString());
			}
		}
		return sb.toString();
	}
}
