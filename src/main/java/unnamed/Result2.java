package unnamed;

/**
 * A refined sphere fit (CylinderModel.refine): the sphere (centre x, y, z and radius) and its
 * root-mean-square misfit over the points.
 */
public class Result2 {
    private final double[] sphere;
    private final double rms;

    public Result2(double[] sphere, double rms) {
        this.sphere = sphere;
        this.rms = rms;
    }

    /** The sphere: centre x, y, z and radius. */
    public double[] getSphere() {
        // The clone keeps callers from changing the stored sphere. The constructor keeps the
        // caller's array itself.
        return sphere.clone();
    }

    public double getRms() {
        return rms;
    }
}
