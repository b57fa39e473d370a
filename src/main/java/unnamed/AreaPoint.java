package unnamed;

/**
 * A point of a projected view area (imaging.Buffer.projectArea): its position and its colour (ARGB).
 */
public class AreaPoint {
    /**
     * All fields are final; a point never changes after construction.
     */
    private final double x;
    private final double y;
    private final double z;
    /**
     * Packed as 0xAARRGGBB; for example, 0xFF0000FF is opaque blue.
     */
    private final int color;

    public AreaPoint(double x, double y, double z, int color) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.color = color;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getColor() {
        return color;
    }
}
