package unnamed;

import org.jogamp.vecmath.Point2d;
import org.jogamp.vecmath.Tuple2d;

/**
 * A 2D box (x, y) that grows to include points; undefined until the first one.
 */
public class Bounds {
    /**
     * Min starts above every finite value and max below it, so the first included point sets both
     * corners.
     */
    private final Point2d min = new Point2d(Double.MAX_VALUE, Double.MAX_VALUE);
    /**
     * This is -Double.MAX_VALUE, not Double.MIN_VALUE, which is the smallest positive double.
     */
    private final Point2d max = new Point2d(-Double.MAX_VALUE, -Double.MAX_VALUE);

    public Point2d getMin() {
        return min;
    }

    public Point2d getMax() {
        return max;
    }

    public void include(Tuple2d p) {
        include(p.x, p.y);
    }

    public void include(double x, double y) {
        min.x = Math.min(min.x, x);
        min.y = Math.min(min.y, y);
        max.x = Math.max(max.x, x);
        max.y = Math.max(max.y, y);
    }

    /** Whether a point is included. */
    public boolean isDefined() {
        // False until a point is included. A NaN coordinate makes min or max NaN, and then this
        // stays false.
        return min.x <= max.x && min.y <= max.y;
    }

    /** Whether the bounds exist and hold a point. */
    public static boolean isValid(Bounds b) {
        return b != null && b.isDefined();
    }

    @Override
    public String toString() {
        return isDefined() ? "[" + min + " - " + max + "]" : "[]";
    }
}
