package unnamed;

/**
 * Geometric tolerances: {@link #epsilon} for lengths and positions that must match, {@link #coarseEpsilon}
 * for those that only need to be close.
 */
public class Tolerance {
    public static double epsilon = 1.0E-6;
    public static double coarseEpsilon = 1.0E-3;

    /** The picking tolerances in pixels: the fine one (false) and the coarse one (true); Settings3 keeps them. */
    private static final int[] pixels = {5, 10};

    public static int get(boolean coarse) {
        return pixels[coarse ? 1 : 0];
    }

    public static void set(boolean coarse, int value) {
        pixels[coarse ? 1 : 0] = value;
    }
}
