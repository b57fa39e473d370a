package unnamed;

/**
 * The cylinder fit model (type 100003): parameters a point of the axis (x, y, z), the axis
 * direction's polar angle and azimuth (SphereModel.fromAngles) and the radius; a point's misfit
 * is its distance from the cylinder's surface.
 */
public class CylinderModel extends SingleTermModel {

    public static final int TYPE_ID = 100003;

    public CylinderModel() {
        super(TYPE_ID, 3);
    }

    @Override
    public double residual(double x, double y, double z, double[] p1, double[] p2, double target) {
        double[] axis = SphereModel.fromAngles(p1[3], p1[4]);
        double vx = x - p1[0];
        double vy = y - p1[1];
        double vz = z - p1[2];
        double along = vx * axis[0] + vy * axis[1] + vz * axis[2];
        double d2 = vx * vx + vy * vy + vz * vz - along * along;
        return Math.sqrt(Math.max(0.0, d2)) - p1[5];
    }

    @Override
    public double[] toPoint(double[] p1) {
        return new double[] { p1[0], p1[1], p1[2] };
    }

    // PathTool: this model also fits spheres (its sphere and SphereModel's names
    // look swapped: SphereItem calls its sphere helpers here too).
    private double[] sphere;

    /**
     * Fits a sphere through the waypoints (least squares on x²+y²+z² + ax + by + cz + d = 0).
     * @return false with fewer than four points or points on one plane
     */
    public boolean fit(java.util.List<Waypoint> points) {
        if (points == null || points.size() < 4) {
            return false;
        }
        double[][] a = new double[4][5];
        for (Waypoint w : points) {
            Geometry2.Matrix p = w.getLocation();
            double[] row = { p.x, p.y, p.z, 1.0 };
            double rhs = -(p.x * p.x + p.y * p.y + p.z * p.z);
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    a[i][j] += row[i] * row[j];
                }
                a[i][4] += row[i] * rhs;
            }
        }
        double[] coefficients = solve(a);
        if (coefficients == null) {
            return false;
        }
        double cx = -coefficients[0] / 2;
        double cy = -coefficients[1] / 2;
        double cz = -coefficients[2] / 2;
        double r2 = cx * cx + cy * cy + cz * cz - coefficients[3];
        if (!(r2 > 0)) {
            return false;
        }
        sphere = new double[] { cx, cy, cz, Math.sqrt(r2) };
        return true;
    }

    private static double[] solve(double[][] a) {
        int n = 4;
        for (int col = 0; col < n; col++) {
            int pivot = col;
            for (int r = col + 1; r < n; r++) {
                if (Math.abs(a[r][col]) > Math.abs(a[pivot][col])) {
                    pivot = r;
                }
            }
            if (Math.abs(a[pivot][col]) < 1e-12) {
                return null;
            }
            double[] t = a[col];
            a[col] = a[pivot];
            a[pivot] = t;
            for (int r = 0; r < n; r++) {
                if (r != col) {
                    double f = a[r][col] / a[col][col];
                    for (int c = col; c <= n; c++) {
                        a[r][c] -= f * a[col][c];
                    }
                }
            }
        }
        double[] x = new double[n];
        for (int i = 0; i < n; i++) {
            x[i] = a[i][n] / a[i][i];
        }
        return x;
    }

    /** The fitted sphere (centre x, y, z and radius), or null before a fit. */
    public double[] getSphere() {
        return sphere == null ? null : sphere.clone();
    }

    /**
     * Refines the sphere from the centre and radius against the points (Gauss-Newton on the
     * distances to the surface, at most 50 steps).
     * @return the refined sphere, or null with fewer than four points or when it does not converge
     */
    public static Result2 refine(Geometry2.Matrix center, double radius, java.util.List<Waypoint> points, Object options) {
        if (center == null || points == null || points.size() < 4) {
            return null;
        }
        double[] estimate = { center.x, center.y, center.z, radius };
        for (int step = 0; step < 50; step++) {
            double[][] a = new double[4][5];
            for (Waypoint w : points) {
                Geometry2.Matrix p = w.getLocation();
                double dx = estimate[0] - p.x;
                double dy = estimate[1] - p.y;
                double dz = estimate[2] - p.z;
                double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
                if (d == 0) {
                    continue;
                }
                double[] j = { dx / d, dy / d, dz / d, -1.0 };
                double r = d - estimate[3];
                for (int i = 0; i < 4; i++) {
                    for (int k = 0; k < 4; k++) {
                        a[i][k] += j[i] * j[k];
                    }
                    a[i][4] -= j[i] * r;
                }
            }
            double[] delta = solve(a);
            if (delta == null) {
                return null;
            }
            double size = 0;
            for (int i = 0; i < 4; i++) {
                estimate[i] += delta[i];
                size += delta[i] * delta[i];
            }
            if (size < 1e-20) {
                break;
            }
        }
        if (!(estimate[3] > 0)) {
            return null;
        }
        double sum = 0;
        for (Waypoint w : points) {
            double r = Geometry.distance(w.getLocation().x, w.getLocation().y, w.getLocation().z, estimate[0], estimate[1], estimate[2]) - estimate[3];
            sum += r * r;
        }
        return new Result2(estimate, Math.sqrt(sum / points.size()));
    }

    /**
     * A sphere shell's cost (SphereItem.buildShell, compared by PathTool): the root-mean-square
     * distance of the kept points from the sphere the shell was built round (its bounds are the
     * outer sphere's, the probe scale larger); infinite without points or bounds.
     */
    @Override
    public double getCost() {
        double[] bounds = getBounds();
        java.util.List<Waypoint> points = getWaypoints();
        if (bounds == null || points.isEmpty()) {
            return Double.POSITIVE_INFINITY;
        }
        double cx = (bounds[0] + bounds[3]) / 2;
        double cy = (bounds[1] + bounds[4]) / 2;
        double cz = (bounds[2] + bounds[5]) / 2;
        double r = (bounds[3] - bounds[0]) / 2 - ProbeSettings.probeScale;
        double sum = 0;
        for (Waypoint w : points) {
            double d = Geometry.distance(w.getLocation().x, w.getLocation().y, w.getLocation().z, cx, cy, cz) - r;
            sum += d * d;
        }
        return Math.sqrt(sum / points.size());
    }

    // SphereItem: spheres as regions of path planning.

    /**
     * The nearest point where the ray (from the origin along the direction) meets the sphere of
     * the radius round the placement's origin; null when it misses it.
     */
    public static Intersection intersectSphere(Geometry2.Matrix origin, Geometry2.Vector3 direction, Geometry2.Transform placement,
            double radius) {
        Geometry2.Matrix center = new Geometry2.Matrix();
        placement.transform(center);
        double dx = direction.x, dy = direction.y, dz = direction.z;
        double a = dx * dx + dy * dy + dz * dz;
        if (a == 0.0) {
            return null;
        }
        double ox = origin.x - center.x, oy = origin.y - center.y, oz = origin.z - center.z;
        double b = 2.0 * (ox * dx + oy * dy + oz * dz);
        double k = ox * ox + oy * oy + oz * oz - radius * radius;
        double disc = b * b - 4.0 * a * k;
        if (disc < 0.0) {
            return null;
        }
        double root = Math.sqrt(disc);
        double t = (-b - root) / (2.0 * a);
        if (t < 0.0) {
            t = (-b + root) / (2.0 * a);
        }
        if (t < 0.0) {
            return null;
        }
        Geometry2.Matrix hit = new Geometry2.Matrix(origin.x + t * dx, origin.y + t * dy, origin.z + t * dz);
        return new Intersection(hit, t * Math.sqrt(a));
    }

    /** Whether the box and the sphere meet (the box's point nearest to the centre lies in the sphere). */
    public static boolean boxIntersectsSphere(Tool box, double cx, double cy, double cz, double radius) {
        if (box == null || !box.isValid()) {
            return false;
        }
        double x = Math.max(box.getMinX(), Math.min(cx, box.getMaxX()));
        double y = Math.max(box.getMinY(), Math.min(cy, box.getMaxY()));
        double z = Math.max(box.getMinZ(), Math.min(cz, box.getMaxZ()));
        return Geometry.distanceSquared(x, y, z, cx, cy, cz) <= radius * radius;
    }

    /** The box round the sphere: minimum x, y, z then maximum x, y, z. */
    public static double[] sphereBounds(double cx, double cy, double cz, double radius) {
        return new double[] { cx - radius, cy - radius, cz - radius, cx + radius, cy + radius, cz + radius };
    }
}
