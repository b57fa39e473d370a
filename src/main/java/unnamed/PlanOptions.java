package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a region detection (PathPlanner.process / generate): the seed point and the
 * plane's normal, the scan data, the colour context, the debug label, the progress bar, and how
 * the outline is made (smoothed, in the plane, closed) and finished (textured).
 */
public class PlanOptions {
    public Geometry2.Matrix matrix;
    public Geometry2.Vector3 vector;
    public ClassInfo colorContext;
    /** A folder for debug output, or null. */
    public String label;
    public ProgressBarHandle progress;
    public float progressMax;
    public boolean smooth;
    public boolean planar;
    public boolean closed;
    public boolean texturing;
    public boolean smoothing;
    /**
     * mode is the only option fixed at construction. smoothing is separate from smooth and starts
     * false.
     */
    public final int mode;
    private List<Obstacle> obstacles = new ArrayList<>();

    public PlanOptions(boolean smooth, boolean planar, boolean closed, int mode) {
        this.smooth = smooth;
        this.planar = planar;
        this.closed = closed;
        this.mode = mode;
    }

    public List<Obstacle> getObstacles() {
        return obstacles;
    }

    public void setObstacles(List<Obstacle> obstacles) {
        // Null is stored as an empty list, so getObstacles never returns null. A given list is
        // kept as is, so later changes to it show here.
        this.obstacles = obstacles == null ? new ArrayList<>() : obstacles;
    }
}
