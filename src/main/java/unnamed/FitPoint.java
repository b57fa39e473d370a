package unnamed;

/**
 * A sample point a fit model is scored on (PathPlanner.create, ModelBase.setSamples).
 */
public class FitPoint {
    public final double x;
    public final double y;
    public final double z;

    public FitPoint(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        // Space-separated, e.g. (1, 2.5, 0) gives "1.0 2.5 0.0".
        return x + " " + y + " " + z;
    }
}
