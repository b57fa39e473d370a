package unnamed;

import java.awt.Color;

/**
 * Plain text forms of values in reports.
 */
public class TextFormats {

    /** A colour as "r g b" (and " a" when it is not opaque). */
    public static String toText(Color color) {
        String text = color.getRed() + " " + color.getGreen() + " " + color.getBlue();
        // Alpha appears only when the colour is not opaque: opaque red gives "255 0 0", while
        // alpha 128 gives "255 0 0 128".
        return color.getAlpha() == 255 ? text : text + " " + color.getAlpha();
    }

    /** Whether the number is a whole number (an integer type, or a floating value without fraction). */
    public static boolean isIntegral(Number number) {
        if (number instanceof Double || number instanceof Float) {
            double d = number.doubleValue();
            // NaN fails because NaN never equals itself; infinity is ruled out because rint leaves
            // it unchanged.
            return !Double.isInfinite(d) && d == Math.rint(d);
        }
        if (number instanceof java.math.BigDecimal) {
            // stripTrailingZeros turns 3.00 into 3 (scale 0) and 300 into 3E+2 (scale -2), so both
            // count as whole.
            return ((java.math.BigDecimal) number).stripTrailingZeros().scale() <= 0;
        }
        // Every other Number type, such as Integer, Long or BigInteger, counts as whole.
        return true;
    }
}
