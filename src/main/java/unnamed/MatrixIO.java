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
        // For Rz * Ry * Rx the entry m20 is -sin(ay), so its negation gives the sine of the y
        // angle.
        double sy = -t.m20;
        // Rounding can push |m20| a little past 1, and asin of that gives NaN, so the sine is
        // clamped to [-1, 1] first.
        double ay = Math.asin(Math.max(-1.0, Math.min(1.0, sy)));
        double ax;
        double az;
        // Near ay = ±90° the cosine of ay is about 0, so m21, m22, m10 and m00 all shrink towards
        // zero and atan2 of them is noise.
        if (Math.abs(sy) < 0.999999) {
            ax = Math.atan2(t.m21, t.m22);
            az = Math.atan2(t.m10, t.m00);
        } else {
            // At the pole the x and z turns act about one axis, so az is fixed at 0 and the whole
            // turn is read into ax from m12 and m11.
            ax = Math.atan2(-t.m12, t.m11);
            az = 0.0;
        }
        return new double[] { ax, ay, az };
    }

    /**
     * The product of the matrices in order (the first applied last); a Matrix4 counts as its double
     * matrix, null entries are left out.
     */
    public static Transform combine(Object[] matrices) {
        // Starting at the identity makes an empty array give the identity. Each mul multiplies on
        // the right, so the first entry ends up leftmost and is applied last.
        Transform result = new Transform();
        result.setIdentity();
        for (Object m : matrices) {
            if (m instanceof org.jogamp.vecmath.Matrix4d) {
                result.mul((org.jogamp.vecmath.Matrix4d) m);
            } else if (m instanceof org.jogamp.vecmath.Matrix4f) {
                // The float matrix is widened to a double one, so the product is kept in double
                // precision.
                result.mul(new Transform((org.jogamp.vecmath.Matrix4f) m));
            }
        }
        return result;
    }

    /** The product of the transforms in order (the first applied last). */
    public static Transform multiply(Transform[] transforms) {
        return combine(transforms);
    }

    // RasterLayer: inverses of the layer's transforms.

    /** The inverse of the 3 x 3 matrix, as a new matrix (the matrix itself is kept). */
    public static Geometry2.Affine invert3(Geometry2.Affine a) {
        Geometry2.Affine inverse = new Geometry2.Affine(a);
        inverse.invert();
        return inverse;
    }

    /** The inverse of the 4 x 4 matrix, as a new matrix (the matrix itself is kept). */
    public static Transform invert4(Transform t) {
        Transform inverse = new Transform(t);
        inverse.invert();
        return inverse;
    }

    // PanoramaTool: directions from angles, and rotations.

    /**
     * The unit direction of the azimuth (from the Z axis towards the X axis) and elevation (up from
     * the XZ plane), radians, into out.
     */
    public static void anglesToPoint(double azimuth, double elevation, Geometry2.Matrix out) {
        double c = Math.cos(elevation);
        // The result always has length 1, because c² (sin² + cos²) + sin² = 1. For example,
        // azimuth 90° and elevation 0 give (1, 0, 0), and elevation 90° gives (0, 1, 0) for any
        // azimuth.
        out.set(c * Math.sin(azimuth), Math.sin(elevation), c * Math.cos(azimuth));
    }

    /**
     * The rotation by the angle (radians) about the axis, followed by the turn about the right
     * direction that brings the old up direction onto the new one.
     */
    public static Transform rotation(Geometry2.Vector3 axis, double angle, Geometry2.Vector3 newUp, Geometry2.Vector3 oldUp,
            Geometry2.Vector3 right) {
        Transform turn = new Transform();
        turn.setIdentity();
        // setRotation changes only the 3 x 3 part, so the translation stays zero from setIdentity.
        turn.setRotation(new org.jogamp.vecmath.AxisAngle4d(axis.x, axis.y, axis.z, angle));
        org.jogamp.vecmath.Vector3d a = new org.jogamp.vecmath.Vector3d(oldUp.x, oldUp.y, oldUp.z);
        org.jogamp.vecmath.Vector3d b = new org.jogamp.vecmath.Vector3d(newUp.x, newUp.y, newUp.z);
        org.jogamp.vecmath.Vector3d r = new org.jogamp.vecmath.Vector3d(right.x, right.y, right.z);
        org.jogamp.vecmath.Vector3d c = new org.jogamp.vecmath.Vector3d();
        c.cross(a, b);
        // This is the signed angle from oldUp to newUp about right. Dividing by the length of
        // right makes it a unit vector. The 1e-12 floor keeps a zero right vector from dividing by
        // zero. atan2 is unaffected by the lengths of a and b, because both of its arguments scale
        // by |a||b|.
        double upAngle = Math.atan2(c.dot(r) / Math.max(r.length(), 1e-12), a.dot(b));
        Transform base = new Transform();
        base.setIdentity();
        base.setRotation(new org.jogamp.vecmath.AxisAngle4d(r.x, r.y, r.z, upAngle));
        // base * turn applies the axis turn first and the up correction after it.
        base.mul(turn);
        return base;
    }

    // ControlFrame's live control.

    /**
     * A transform that scales by (sx, sy, sz), turns by the angle (radians) about the vertical
     * axis through the pivot (px, py, pz), and moves by (x, y, z) plus the base translation
     * (bx, by, bz).
     */
    public static Geometry2.Transform buildTransform(float x, float y, float z, double angle, float px, float py, float pz,
            float bx, float by, float bz, float sx, float sy, float sz) {
        Geometry2.Transform scale = new Geometry2.Transform();
        scale.setIdentity();
        scale.m00 = sx;
        scale.m11 = sy;
        scale.m22 = sz;
        Geometry2.Transform turn = new Geometry2.Transform();
        // rotZ sets the whole matrix: a turn about z with zero translation.
        turn.rotZ(angle);
        org.jogamp.vecmath.Point3d pivot = new org.jogamp.vecmath.Point3d(px, py, pz);
        org.jogamp.vecmath.Point3d turned = new org.jogamp.vecmath.Point3d(pivot);
        turn.transform(turned);
        // The offset pivot - R·pivot keeps the pivot fixed. For example, with pivot (1, 0, 0) and
        // 90°, R·pivot is (0, 1, 0), so the offset is (1, -1, 0) and the pivot maps to itself.
        turn.setTranslation(new org.jogamp.vecmath.Vector3d(pivot.x - turned.x + x + bx, pivot.y - turned.y + y + by,
                pivot.z - turned.z + z + bz));
        // turn * scale scales first, about the origin, and then turns and moves.
        turn.mul(scale);
        return turn;
    }

    // ScanImportDialog: transforms made, inverted, combined and copied.

    /** The identity transform. */
    public static Transform identity() {
        Transform t = new Transform();
        t.setIdentity();
        return t;
    }

    /** The inverse of the transform, as a new one. */
    public static Transform invert(Transform t) {
        Transform inverse = new Transform(t);
        inverse.invert();
        return inverse;
    }

    /** The product a * b * c (c applied first). */
    public static Transform combine(Transform a, Transform b, Transform c) {
        return combine(new Object[] { a, b, c });
    }

    /** The transform's translation into the point. */
    public static void copy(Geometry2.Matrix point, Transform t) {
        // The translation is column 3 of the matrix.
        point.set(t.m03, t.m13, t.m23);
    }

    // SphereItem: placements as float matrices (Matrix4).

    public static Geometry2.Matrix4 newIdentity() {
        Geometry2.Matrix4 m = new Geometry2.Matrix4();
        m.setIdentity();
        return m;
    }

    /** Same as {@link #newIdentity()}. */
    public static Geometry2.Matrix4 identityMatrix() {
        return newIdentity();
    }

    public static Geometry2.Matrix4 invert(Geometry2.Matrix4 m) {
        Geometry2.Matrix4 inverse = new Geometry2.Matrix4(m);
        inverse.invert();
        return inverse;
    }

    /** The product of the matrices, the first on the left (the last applied first). */
    public static Geometry2.Matrix4 multiply(Geometry2.Matrix4[] matrices) {
        // An empty array gives the identity.
        Geometry2.Matrix4 m = newIdentity();
        for (Geometry2.Matrix4 next : matrices) {
            m.mul(next);
        }
        return m;
    }

    /** The X, Y and Z of the point (x, y, z, w) taken through the matrix. */
    public static double transformX(double x, double y, double z, double w, org.jogamp.vecmath.Matrix4f m) {
        // With w = 0 the translation column drops out.
        return m.m00 * x + m.m01 * y + m.m02 * z + m.m03 * w;
    }

    public static double transformY(double x, double y, double z, double w, org.jogamp.vecmath.Matrix4f m) {
        return m.m10 * x + m.m11 * y + m.m12 * z + m.m13 * w;
    }

    public static double transformZ(double x, double y, double z, double w, org.jogamp.vecmath.Matrix4f m) {
        return m.m20 * x + m.m21 * y + m.m22 * z + m.m23 * w;
    }

    /** A scene transform group placed by the matrix. */
    public static org.jogamp.java3d.TransformGroup createTransformGroup(Geometry2.Matrix4 m) {
        // No capability is set on the group, so its transform can't be written once the group is
        // live.
        return new org.jogamp.java3d.TransformGroup(new org.jogamp.java3d.Transform3D(m));
    }
}
