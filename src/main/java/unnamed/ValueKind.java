package unnamed;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * The kinds of values settings and reports hold (the unit kind of a {@link Measure}), and the
 * plain formatting of numbers.
 */
public enum ValueKind {
    /** A plain number. */
    SCALAR,
    /** A length. */
    LENGTH;

    /**
     * The number in the locale, with at most {@code digits} and at least {@code minDigits} decimals, without grouping.
     */
    public static String format(Number value, int digits, int minDigits, Locale locale) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(digits);
        // The minimum is capped at the maximum, because a larger minimum would raise the maximum.
        // For example, with Locale.US, 2 digits and 1 minimum, 1234.5 gives "1234.5" and 2 gives
        // "2.0". With the default half-even rounding, 0.125 gives "0.12".
        format.setMinimumFractionDigits(Math.min(minDigits, digits));
        return format.format(value.doubleValue());
    }
}
