package unnamed;

/**
 * Colour helpers.
 */
public class ColorUtil {

    /** The opaque colour of the red, green and blue values (0 to 255) as an ARGB int. */
    public static int rgb(int r, int g, int b) {
        // Each value is masked to 8 bits, so 256 becomes 0. For example, rgb(255, 0, 0) is
        // 0xFFFF0000.
        return 0xFF000000 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
    }
}
