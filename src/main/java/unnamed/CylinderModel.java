package unnamed;

/**
 * The cylinder fit model (type 100003): parameters a point of the axis (x, y, z), the axis
 * direction's polar angle and azimuth (SphereModel.fromAngles) and the radius; a point's misfit
 * is its distance from the cylinder's surface.
 */
public class CylinderModel extends ModelBase {

    public static final int TYPE_ID = 100003;

    public CylinderModel() {
        setTermCount(1);
    }

    @Override
    public int getTypeId() {
        return TYPE_ID;
    }

    @Override
    public int getLevel() {
        return 3;
    }

    @Override
    public double evaluate(int term, double x, double y, double z, double[] p1, double[] p2, double target) {
        return term == 0 ? residual(x, y, z, p1, p2, target) : 0.0;
    }

    @Override
    public double residual(double x, double y, double z, double[] p1, double[] p2, double target) {
        double[] a = SphereModel.fromAngles(p1[3], p1[4]);
        double vx = x - p1[0];
        double vy = y - p1[1];
        double vz = z - p1[2];
        double along = vx * a[0] + vy * a[1] + vz * a[2];
        double d2 = vx * vx + vy * vy + vz * vz - along * along;
        return Math.sqrt(Math.max(0.0, d2)) - p1[5];
    }

    @Override
    public double[] toPoint(double[] p1) {
        return new double[] { p1[0], p1[1], p1[2] };
    }
}
