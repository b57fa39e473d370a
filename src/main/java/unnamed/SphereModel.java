package unnamed;

/**
 * The sphere fit model (type 100002): parameters centre x, y, z and radius; a point's misfit is
 * its distance from the sphere's surface. Also the angle helpers of the models: a direction from
 * its polar angle and azimuth, and a frame around a direction.
 */
public class SphereModel extends SingleTermModel {

    public static final int TYPE_ID = 100002;

    public SphereModel() {
        super(TYPE_ID, 2);
    }

    @Override
    public double residual(double x, double y, double z, double[] p1, double[] p2, double target) {
        // p1 holds centre x, y, z and radius. Points outside the sphere give a positive misfit and
        // points inside a negative one.
        return Geometry.distance(x, y, z, p1[0], p1[1], p1[2]) - p1[3];
    }

    @Override
    public double[] toPoint(double[] p1) {
        return new double[] { p1[0], p1[1], p1[2] };
    }

    /** The unit direction of the polar angle theta (from the Z axis) and azimuth phi (from the X axis). */
    public static double[] fromAngles(double theta, double phi) {
        double s = Math.sin(theta);
        // theta 0 gives (0,0,1); theta π/2 with phi 0 gives (1,0,0).
        return new double[] { s * Math.cos(phi), s * Math.sin(phi), Math.cos(theta) };
    }

    /**
     * The frame around the direction: [0..2] the unit direction, [3..5] and [6..8] two unit
     * vectors square to it and each other, [9..15] unused, [16] its polar angle theta and [17]
     * its azimuth phi (fromAngles gives the direction back). A zero direction gives the Z axis.
     */
    public static double[] frameFromDirection(double dx, double dy, double dz) {
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // 18 entries; [9..15] stay zero.
        double[] f = new double[18];
        // A zero direction becomes the Z axis, which also avoids dividing by zero.
        if (len == 0) {
            dz = 1.0;
            len = 1.0;
        }
        double ux = dx / len;
        double uy = dy / len;
        double uz = dz / len;
        f[0] = ux;
        f[1] = uy;
        f[2] = uz;
        // a helper axis not parallel to the direction
        double hx = Math.abs(ux) < 0.9 ? 1.0 : 0.0;
        double hy = Math.abs(ux) < 0.9 ? 0.0 : 1.0;
        // a = u × h, where h has no z part.
        double ax = uy * 0 - uz * hy;
        double ay = uz * hx - ux * 0;
        double az = ux * hy - uy * hx;
        double al = Math.sqrt(ax * ax + ay * ay + az * az);
        f[3] = ax / al;
        f[4] = ay / al;
        f[5] = az / al;
        // f[6..8] = u × a, which is a unit vector because u and a are unit vectors square to each
        // other.
        f[6] = uy * f[5] - uz * f[4];
        f[7] = uz * f[3] - ux * f[5];
        f[8] = ux * f[4] - uy * f[3];
        // The clamp keeps acos defined when rounding puts uz a hair past ±1.
        f[16] = Math.acos(Math.max(-1.0, Math.min(1.0, uz)));
        // phi lies in (-π, π]; along the Z axis it is 0.
        f[17] = Math.atan2(uy, ux);
        return f;
    }
}
