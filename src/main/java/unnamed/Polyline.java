package unnamed;

import java.util.ArrayList;
import java.util.List;

import Geometry2.Point3f;

/**
 * A line through points, in order (a traced outline: PathPlanner).
 */
public class Polyline {
    private final List<Point3f> points = new ArrayList<>();

    public int size() {
        return points.size();
    }

    /**
     * Points keep the order they were added in; an index outside 0 to size()-1 throws.
     */
    public Point3f get(int i) {
        return points.get(i);
    }

    public void add(Point3f p) {
        points.add(p);
    }

    /** The points (the list itself). */
    public List<Point3f> getPoints() {
        return points;
    }
}
