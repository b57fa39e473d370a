package unnamed;

/**
 * The plane fit model (type 100001): parameters the normal's polar angle and azimuth
 * (SphereModel.fromAngles) and the plane's offset along it; a point's misfit is its signed
 * distance from the plane.
 */
public class PlaneModel extends SingleTermModel {

    public static final int TYPE_ID = 100001;

    public PlaneModel() {
        super(TYPE_ID, 1);
    }

    @Override
    public double residual(double x, double y, double z, double[] p1, double[] p2, double target) {
        double[] n = SphereModel.fromAngles(p1[0], p1[1]);
        // The dot product with the normal minus the offset; p2 and target take no part.
        return x * n[0] + y * n[1] + z * n[2] - p1[2];
    }

    @Override
    public double[] toPoint(double[] p1) {
        double[] n = SphereModel.fromAngles(p1[0], p1[1]);
        // The plane's point along the normal at the offset: for example, an offset of 2 gives 2n.
        return new double[] { n[0] * p1[2], n[1] * p1[2], n[2] * p1[2] };
    }
}
