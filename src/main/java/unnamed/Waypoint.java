package unnamed;

import Geometry2.Matrix;

/**
 * A point given to a planner or a fit (a picked location, a sample point).
 */
public class Waypoint {
    private final Matrix location;

    public Waypoint(Matrix location) {
        // Keeps the matrix it is given; no copy is made.
        this.location = location;
    }

    public Matrix getLocation() {
        return location;
    }
}
