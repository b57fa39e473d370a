package unnamed;

import java.util.ArrayList;
import java.util.List;

import Geometry2.Point3f;

/**
 * The skeleton of a scan (PathIndex): the points of its centre lines.
 */
public class Skeleton {
    private final List<Point3f> nodes = new ArrayList<>();

    public List<Point3f> getNodes() {
        // The live list; nodes are added and read through it.
        return nodes;
    }
}
