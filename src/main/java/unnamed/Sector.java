package unnamed;

import Geometry2.Matrix;

/**
 * A cell of a region grown on a frame's grid (PathPlanner): its column and row, in cells of the
 * grid's cell size from the frame's origin, along the frame's X and Y axes.
 */
public class Sector {
    public final short x;
    public final short y;

    public Sector(short x, short y) {
        this.x = x;
        this.y = y;
    }

    /** The cell (column, row) of the scene point on the frame's grid of cells of size d. */
    public static short[] cellIndex(double x, double y, double z, Frame2 frame, double d) {
        Matrix local = frame.toLocal(new Matrix(x, y, z));
        // Floor rather than a cast, so points just below an axis fall in cell -1. For example,
        // local x = -0.5 with d = 2 gives -1, where an int cast would give 0. The short cast wraps
        // indexes beyond ±32767.
        return new short[] { (short) Math.floor(local.x / d), (short) Math.floor(local.y / d) };
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Sector && ((Sector) o).x == x && ((Sector) o).y == y;
    }

    @Override
    public int hashCode() {
        // Equal sectors have equal x and y, so they always hash alike.
        return x * 31 + y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
