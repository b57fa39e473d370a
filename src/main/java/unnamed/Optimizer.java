package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import Geometry2.Matrix;

/**
 * Finds the scan points a fit is refined on (PathTool): the points of the obstacles that lie in
 * every region of the constraints and out of every excluded one, each made a candidate by the
 * factory and returned as its waypoint.
 */
public class Optimizer {

    private Optimizer() {
    }

    /**
     * The scan points in the regions.
     *
     * @param constraints the regions the points must lie in
     * @param obstacles the scan data
     * @param excludes the regions the points must keep out of
     * @param context the points' context (unused: the regions and the points are in the scene)
     * @param level unused (every point is tested)
     * @param allBoxes unused
     * @param refine unused
     * @param negativeCache where the rejected points go, or null
     * @param limit the most points returned (0: no limit)
     * @param factory makes the candidate for a found point
     * @param progress the progress bar (its cancel stops the search), or null
     * @return the found points, in the obstacles' order
     */
    public static List<Waypoint> search(List<Constraint> constraints, List<Obstacle> obstacles, List<Constraint> excludes, ClassInfo context,
            int level, boolean allBoxes, int refine, Map<CacheEntry, CacheEntry> negativeCache, int limit,
            Function<Matrix, Candidate> factory, ProgressBarHandle progress) {
        List<Waypoint> found = new ArrayList<Waypoint>();
        // A null obstacle list gives an empty result. A null or empty constraint list lets every
        // point through.
        if (obstacles == null) {
            return found;
        }
        for (Obstacle obstacle : obstacles) {
            // Cancellation is checked once per obstacle, so a large obstacle is searched to its
            // end before the search stops.
            if (ProgressBarHandle.isCancelled(progress)) {
                break;
            }
            List<? extends org.jogamp.vecmath.Point3f> points = obstacle.getPoints();
            for (int i = 0; i < points.size(); i++) {
                Matrix point = new Matrix(points.get(i));
                if (inRegions(point, constraints) && inRegions(point, excludes)) {
                    // The check comes before adding, so at most limit points are returned; a limit
                    // of 0 or less means no limit. Points after the stop are never put in
                    // negativeCache.
                    if (limit > 0 && found.size() >= limit) {
                        return found;
                    }
                    found.add(factory.apply(point).toWaypoint());
                } else if (negativeCache != null) {
                    // The entry is keyed by itself, so an equal entry added later replaces the
                    // earlier one.
                    CacheEntry entry = new CacheEntry(point.toString(), 0, point);
                    negativeCache.put(entry, entry);
                }
            }
        }
        return found;
    }

    private static boolean inRegions(Matrix point, List<Constraint> constraints) {
        if (constraints == null) {
            return true;
        }
        for (Constraint c : constraints) {
            if (!c.accepts(point)) {
                return false;
            }
        }
        return true;
    }
}
