package unnamed;

/**
 * Guard left in DocumentSync's normal path: its marker is never null, so the sync takes its normal
 * branches (it tests the marker against null only).
 *
 * Also the base of the fit models (PlaneModel, SphereModel, CylinderModel,
 * PathPlanner; Config registers them by type id): a model has a number of terms, parameters and
 * the sample points it is scored on. evaluate gives a term's value at a point, residual the
 * point's misfit, projectDot its product with the model's direction. Its text form (toString)
 * is read back by parse: lines "TYPE: id", "TERMS: n", "PARAMETERS: p0 p1 …".
 */
public class ModelBase extends FileItem {

    /**
     * parse upper-cases keys before comparing them, so "terms:" is read too. It doesn't read TYPE.
     */
    public static final String TYPE_KEY = "TYPE";
    public static final String TERMS_KEY = "TERMS";
    public static final String PARAMETERS_KEY = "PARAMETERS";

    private int termCount;
    /**
     * Never null, because setParameters replaces null with an empty array.
     */
    private double[] parameters = new double[0];
    private java.util.List<FitPoint> samples = new java.util.ArrayList<>();
    private short[] regionFlags;
    private double[] residuals;

    /** The model's type id (Config's registry); 0 for the base. */
    public int getTypeId() {
        return 0;
    }

    /** The model's level among the models (the order they are tried in). */
    public int getLevel() {
        return 0;
    }

    public int getTermCount() {
        return termCount;
    }

    public void setTermCount(int termCount) {
        this.termCount = termCount;
    }

    public double[] getParameters() {
        // This returns the model's own array, so changes to it change the model.
        return parameters;
    }

    public void setParameters(double[] parameters) {
        // The clone keeps later changes to the caller's array from reaching the model.
        this.parameters = parameters == null ? new double[0] : parameters.clone();
    }

    /** The sample points, a flag per sample's region (or null), and the array their residuals go in. */
    public void setSamples(java.util.List<FitPoint> samples, short[] regionFlags, double[] residuals) {
        this.samples = samples == null ? new java.util.ArrayList<>() : samples;
        this.regionFlags = regionFlags;
        this.residuals = residuals;
    }

    public java.util.List<FitPoint> getSamples() {
        return samples;
    }

    public short[] getRegionFlags() {
        return regionFlags;
    }

    /** The residuals of the samples under the parameters p1 (p2: the model's frame values), stored and returned. */
    public double[] computeResiduals(double[] p2, double target) {
        // The stored array is reused only when its length equals the sample count, and it is
        // replaced otherwise. Either way it is kept for the next call.
        double[] r = residuals != null && residuals.length == samples.size() ? residuals : new double[samples.size()];
        for (int i = 0; i < samples.size(); i++) {
            FitPoint p = samples.get(i);
            r[i] = residual(p.x, p.y, p.z, parameters, p2, target);
        }
        residuals = r;
        return r;
    }

    /** The value of the term at the point, for the parameters p1 and frame values p2. */
    public double evaluate(int term, double x, double y, double z, double[] p1, double[] p2, double target) {
        return 0.0;
    }

    /** The point's misfit. */
    public double residual(double x, double y, double z, double[] p1, double[] p2, double target) {
        return 0.0;
    }

    /** The point's product with the model's direction (p2[0..2]). */
    public double projectDot(double x, double y, double z, double[] p1, double[] p2) {
        // Only p2[0..2] are used; a shorter p2 throws ArrayIndexOutOfBoundsException.
        return x * p2[0] + y * p2[1] + z * p2[2];
    }

    /** The point the parameters stand for. */
    public double[] toPoint(double[] p1) {
        return p1;
    }

    /** Reads the model's terms and parameters from its text lines (see toString); other lines are skipped. */
    public void parse(String[] lines) {
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim().toUpperCase(java.util.Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (key.equals(TERMS_KEY)) {
                // A bad number throws NumberFormatException, and the lines read before it stay
                // applied.
                termCount = Integer.parseInt(value);
            } else if (key.equals(PARAMETERS_KEY)) {
                // An empty value gives no parameters. The value is trimmed, so the split gives no
                // empty first part.
                String[] parts = value.isEmpty() ? new String[0] : value.split("\\s+");
                double[] p = new double[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    p[i] = Double.parseDouble(parts[i]);
                }
                parameters = p;
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append(TYPE_KEY).append(": ").append(getTypeId()).append('\n');
        b.append(TERMS_KEY).append(": ").append(termCount).append('\n');
        b.append(PARAMETERS_KEY).append(':');
        for (double v : parameters) {
            // Double's text parses back with parseDouble to the same value. With no parameters the
            // line is "PARAMETERS:", which parse reads back as empty.
            b.append(' ').append(v);
        }
        return b.append('\n').toString();
    }

    public static String getMarker() {
        return "";
    }

    // SphereItem (the path-planning shell): the region's bounds and the points the model is built from.

    private double[] bounds;
    private final java.util.List<Waypoint> waypoints = new java.util.ArrayList<>();

    /** The box the model's points must lie in: minimum x, y, z then maximum x, y, z (null: anywhere). */
    public void setBounds(double[] bounds) {
        // Copies on the way in and out keep the box from being changed from outside.
        this.bounds = bounds == null ? null : bounds.clone();
    }

    public double[] getBounds() {
        return bounds == null ? null : bounds.clone();
    }

    /** The points the last build kept. */
    public java.util.List<Waypoint> getWaypoints() {
        // A copy, so callers can't change the kept points.
        return new java.util.ArrayList<>(waypoints);
    }

    /**
     * Builds the model from the obstacles' points: it keeps the points in the bounds that lie in
     * every region of the constraints and outside every excluded one (an excluded waypoint drops
     * its own point), at most {@code limit} of them (0: no limit). Rejected points go in the
     * negative cache, if one is given. The kept points are then fitted (see {@link #fit}).
     *
     * @return whether the model could be fitted to the kept points
     */
    public boolean build(java.util.List<Obstacle> obstacles, java.util.List<?> constraints, java.util.List<?> excludes,
            boolean allBoxes, int refine, ClassInfo context, java.util.Map<CacheEntry, CacheEntry> negativeCache, int limit) {
        // The list is cleared first, so only this build's points are kept. With no obstacles, fit
        // gets an empty list.
        waypoints.clear();
        if (obstacles != null) {
            for (Obstacle obstacle : obstacles) {
                for (org.jogamp.vecmath.Point3f p : obstacle.getPoints()) {
                    Geometry2.Matrix point = new Geometry2.Matrix(p);
                    if (accepts(point, constraints, excludes)) {
                        // Accepted points past the limit are dropped and are not put in the
                        // negative cache.
                        if (limit <= 0 || waypoints.size() < limit) {
                            waypoints.add(new Waypoint(point));
                        }
                    } else if (negativeCache != null) {
                        CacheEntry entry = new CacheEntry(point.toString(), 0, point);
                        // Each entry is both key and value.
                        negativeCache.put(entry, entry);
                    }
                }
            }
        }
        return fit(waypoints);
    }

    private boolean accepts(Geometry2.Matrix point, java.util.List<?> constraints, java.util.List<?> excludes) {
        // The bounds are inclusive, so a point on the box's face is kept.
        if (bounds != null && (point.x < bounds[0] || point.y < bounds[1] || point.z < bounds[2]
                || point.x > bounds[3] || point.y > bounds[4] || point.z > bounds[5])) {
            return false;
        }
        if (constraints != null) {
            for (Object c : constraints) {
                // Entries that are not Constraints are ignored.
                if (c instanceof Constraint && !((Constraint) c).accepts(point)) {
                    return false;
                }
            }
        }
        if (excludes != null) {
            for (Object e : excludes) {
                if (e instanceof Constraint && !((Constraint) e).accepts(point)) {
                    return false;
                }
                // Only an exact match, at distance 0, drops the point; a point a little off is
                // kept.
                if (e instanceof Waypoint && ((Waypoint) e).getLocation().distance(point) == 0.0) {
                    return false;
                }
            }
        }
        return true;
    }

    /** How badly the model fits its points (PathTool keeps the lower); the base model fits nothing. */
    @Override
    public double getCost() {
        // Infinity, so any fitted model has the lower cost.
        return Double.POSITIVE_INFINITY;
    }

    /** Fits the model to the points; the base model has nothing to fit. */
    public boolean fit(java.util.List<Waypoint> points) {
        // Returning false makes build on the base model always report failure.
        return false;
    }
}
