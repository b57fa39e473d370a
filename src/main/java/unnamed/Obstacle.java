package unnamed;

import java.util.ArrayList;
import java.util.List;

import Geometry2.Point3f;

import org.jogamp.vecmath.Tuple3f;

/**
 * Scan data the planners and renderers work on: a set of measured points in the scene
 * (PathPlanner grows regions over them, DepthRenderer draws them).
 */
public class Obstacle {
    private final List<Point3f> points = new ArrayList<>();

    public Obstacle(List<? extends Tuple3f> points) {
        for (Tuple3f p : points) {
            // Each point is copied, so later changes to the caller's tuples do not reach the
            // obstacle.
            this.points.add(new Point3f(p));
        }
    }

    /** The points (the list itself). */
    public List<Point3f> getPoints() {
        // This is the live list: changes through it change the obstacle.
        return points;
    }
}
