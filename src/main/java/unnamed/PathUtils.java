package unnamed;

import java.util.ArrayList;
import java.util.List;

import Geometry2.Matrix;
import Geometry2.Vector3;

import javafx.util.Pair;

import org.jogamp.vecmath.Tuple3f;

/**
 * Walking along paths and casting rays onto them (PathImageExportTool). Rays are cast in the
 * ground plane (x, z; y is up); a hit lies on the path, at its height there.
 */
public class PathUtils {

    /**
     * The segment the distance along the points falls in: its index (from point i to i + 1) and
     * the distance left along it; null past the end.
     */
    public static Pair<Integer, Double> findSegment(List<?> points, double distance) {
        double walked = 0;
        // Fewer than two points give no segment, so the result is null.
        for (int i = 0; i + 1 < points.size(); i++) {
            double length = Geometry.distance((Tuple3f) points.get(i), (Tuple3f) points.get(i + 1));
            // A distance exactly at a segment's end picks the earlier segment, and a negative
            // distance lands in segment 0 with 0 left. For example, with lengths 2 and 3, a
            // distance of 4 gives segment 1 with 2 left.
            if (distance <= walked + length) {
                return new Pair<>(i, Math.max(0.0, distance - walked));
            }
            walked += length;
        }
        return null;
    }

    /** Where the ray from the origin along the direction crosses the path (closed: back to its first point too). */
    public static List<Matrix> intersectRay(List<?> points, boolean closed, Matrix origin, Vector3 direction) {
        List<Matrix> hits = new ArrayList<>();
        int n = points.size();
        // An open path of n points has n - 1 segments. Closed adds one more, from the last point
        // back to the first through the modulo below.
        int segments = closed ? n : n - 1;
        for (int i = 0; i < segments; i++) {
            Tuple3f a = (Tuple3f) points.get(i);
            Tuple3f b = (Tuple3f) points.get((i + 1) % n);
            double ex = b.x - a.x;
            double ez = b.z - a.z;
            // det is zero when the ray runs parallel to the segment, including along it; such
            // segments give no hit.
            double det = direction.x * (-ez) - direction.z * (-ex);
            if (Math.abs(det) < 1e-12) {
                continue;
            }
            double rx = a.x - origin.x;
            double rz = a.z - origin.z;
            // t is how far along the direction the hit is, in direction lengths; s is the fraction
            // of the way from a to b.
            double t = (rx * (-ez) - rz * (-ex)) / det;
            double s = (direction.x * rz - direction.z * rx) / det;
            // Hits behind the origin are dropped. Both segment ends count, so a ray through a
            // point shared by two segments is reported twice. The height is interpolated linearly
            // in s.
            if (t >= 0 && s >= 0 && s <= 1) {
                hits.add(new Matrix(a.x + s * ex, a.y + s * (b.y - a.y), a.z + s * ez));
            }
        }
        return hits;
    }
}
