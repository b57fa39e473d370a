package unnamed;

import Geometry2.Matrix;
import Geometry2.Vector3;

/**
 * Small geometry helpers.
 */
public class GeomUtil {

    /** Distance between two points in space. */
    public static double distance(double x1, double y1, double z1, double x2, double y2, double z2) {
        double dx = x2 - x1, dy = y2 - y1, dz = z2 - z1;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** Distance between two points in the plane, (x1, y1) and (x2, y2). */
    public static double planarDistance(double x1, double y1, double x2, double y2) {
        double dx = x2 - x1, dy = y2 - y1;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /** The point at the given distance from the origin along the axis. */
    public static Matrix pointOnAxis(Matrix origin, Vector3 axis, double distance) {
        // The axis is not normalised, so the step scales with its length: axis (0,2,0) and
        // distance 3 move the point by 6.
        return new Matrix(origin.x + axis.x * distance, origin.y + axis.y * distance, origin.z + axis.z * distance);
    }
}
