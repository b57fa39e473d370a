package unnamed;

/**
 * An axis-aligned bounding box; it starts empty and grows to take in the points given to it.
 */
public class Tool {

    private double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY, minZ = Double.POSITIVE_INFINITY;
    private double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY, maxZ = Double.NEGATIVE_INFINITY;

    public Tool() {
    }

    /** The frame the box is measured in (null: the world). */
    private Frame2 frame = null;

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

    /** An empty box measured in the frame's coordinates. */
    public Tool(Frame2 frame) {
        this.frame = frame;
    }

    /** Extends the box to take in the points (in the box's frame). */
    public void include(java.util.List<? extends org.jogamp.vecmath.Tuple3f> points) {
        if (points == null) {
            return;
        }
        for (org.jogamp.vecmath.Tuple3f p : points) {
            if (frame == null) {
                extend(p.x, p.y, p.z);
            } else {
                extend(frame.localX(p.x, p.y, p.z), frame.localY(p.x, p.y, p.z), frame.localZ(p.x, p.y, p.z));
            }
        }
    }

    /** How far the box reaches from the frame's origin along X (the larger side). */
    public double getExtentX() {
        return isValid() ? Math.max(Math.abs(minX), Math.abs(maxX)) : 0.0;
    }

    public double getExtentY() {
        return isValid() ? Math.max(Math.abs(minY), Math.abs(maxY)) : 0.0;
    }

    /** Whether the box spans an area in its X/Y plane. */
    public boolean hasArea() {
        return isValid() && maxX > minX && maxY > minY;
    }

    /**
     * The box, in the host frame's coordinates, of the sizeX x sizeY rectangle of the frame
     * together with the host frame's origin; null without a frame.
     */
    public static Tool fromFrames(Frame2 frame, Frame2 host, double sizeX, double sizeY) {
        if (frame == null || host == null) {
            return null;
        }
        Tool t = new Tool(host);
        t.include(frame.corners(0, 0, 0, sizeX, sizeY));
        t.extend(0.0, 0.0, 0.0);
        return t;
    }

    /** Whether the box is there and holds a point. */
    public static boolean isUsable(Tool tool) {
        return tool != null && tool.isValid();
    }

    /** Extends the box to take in the box of the node. */
    public void add(Node2.Plain node) {
        Tool t = node.getTool();
        if (t != null && t.isValid()) {
            extend(t.minX, t.minY, t.minZ);
            extend(t.maxX, t.maxY, t.maxZ);
        }
    }

    /** Whether the box holds at least one point. */
    public boolean isValid() {
        return minX <= maxX && minY <= maxY && minZ <= maxZ;
    }


    public double getMinX() { return minX; }
    public double getMinY() { return minY; }
    public double getMinZ() { return minZ; }
    public double getMaxX() { return maxX; }
    public double getMaxY() { return maxY; }
    public double getMaxZ() { return maxZ; }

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

    // ControlFrame: the box's place.

    /** The centre of the box. */
    public Geometry2.Point3 getPosition() {
        return new Geometry2.Point3((minX + maxX) / 2.0, (minY + maxY) / 2.0, (minZ + maxZ) / 2.0);
    }

    /** The distance from the centre of the box to the point. */
    public double distanceTo(double x, double y, double z) {
        Geometry2.Point3 centre = getPosition();
        return Math.sqrt((centre.x - x) * (centre.x - x) + (centre.y - y) * (centre.y - y) + (centre.z - z) * (centre.z - z));
    }

    /** Grows the box by the amounts on each side. */
    public void grow(double dx, double dy, double dz) {
        minX -= dx;
        minY -= dy;
        minZ -= dz;
        maxX += dx;
        maxY += dy;
        maxZ += dz;
    }

    /** The box's centre. */
    public Geometry2.Matrix getCenter() {
        return new Geometry2.Matrix((minX + maxX) / 2.0, (minY + maxY) / 2.0, (minZ + maxZ) / 2.0);
    }
}
