package unnamed;

/**
 * An axis-aligned bounding box; it starts empty and grows to take in the points given to it.
 */
public class Tool {

    private double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY, minZ = Double.POSITIVE_INFINITY;
    private double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY, maxZ = Double.NEGATIVE_INFINITY;

    public Tool() {
    }

    /** Extends the box to take in the point. */
    public void extend(double x, double y, double z) {
        minX = Math.min(minX, x);
        minY = Math.min(minY, y);
        minZ = Math.min(minZ, z);
        maxX = Math.max(maxX, x);
        maxY = Math.max(maxY, y);
        maxZ = Math.max(maxZ, z);
    }

    /** Same as {@link #extend(double, double, double)}. */
    public void setVector(double x, double y, double z) {
        extend(x, y, z);
    }

    /** Whether the box holds at least one point. */
    public boolean isValid() {
        return minX <= maxX && minY <= maxY && minZ <= maxZ;
    }


    public double getSizeX() {
        return isValid() ? maxX - minX : 0;
    }

    public double getSizeY() {
        return isValid() ? maxY - minY : 0;
    }

    public double getSizeZ() {
        return isValid() ? maxZ - minZ : 0;
    }

    /** The corner with the smallest coordinates (infinite while the box is empty). */
    public Geometry2.Matrix getMin() {
        return new Geometry2.Matrix(minX, minY, minZ);
    }

    /** The corner with the largest coordinates (infinite while the box is empty). */
    public Geometry2.Matrix getMax() {
        return new Geometry2.Matrix(maxX, maxY, maxZ);
    }
}
