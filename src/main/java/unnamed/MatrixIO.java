package unnamed;

import Geometry2.Transform;

/**
 * Matrix helpers. convertX, convertY and convertZ give one coordinate of the 4-vector (x, y, z, w)
 * transformed by a matrix (w = 1 for a point, 0 for a direction); a null matrix leaves it as it is.
 */
public class MatrixIO {

    public static double convertX(double x, double y, double z, double w, Transform t) {
        return t == null ? x : t.m00 * x + t.m01 * y + t.m02 * z + t.m03 * w;
    }

    public static double convertY(double x, double y, double z, double w, Transform t) {
        return t == null ? y : t.m10 * x + t.m11 * y + t.m12 * z + t.m13 * w;
    }

    public static double convertZ(double x, double y, double z, double w, Transform t) {
        return t == null ? z : t.m20 * x + t.m21 * y + t.m22 * z + t.m23 * w;
    }

    /**
     * The rotation of a transform as three angles (radians) about x, y and z, applied in that
     * order (x first): the inverse of Rz * Ry * Rx.
     */
    public static double[] toAngles(Transform t) {
        double sy = -t.m20;
        double ay = Math.asin(Math.max(-1.0, Math.min(1.0, sy)));
        double ax;
        double az;
        if (Math.abs(sy) < 0.999999) {
            ax = Math.atan2(t.m21, t.m22);
            az = Math.atan2(t.m10, t.m00);
        } else {
            ax = Math.atan2(-t.m12, t.m11);
            az = 0.0;
        }
        return new double[] { ax, ay, az };
    }
}
