package unnamed;

/**
 * Geometric tolerances: {@link #epsilon} for lengths and positions that must match, {@link #coarseEpsilon}
 * for those that only need to be close.
 */
public class Tolerance {
    public static double epsilon = 1.0E-6;
    public static double coarseEpsilon = 1.0E-3;
}
