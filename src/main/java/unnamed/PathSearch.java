package unnamed;

import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import Geometry2.Point3f;

/**
 * The grid of a grown region's cells (PathPlanner): the cells in connected regions (4 neighbours),
 * the boundary edges of each region, and the outlines traced along them. Positions given to and
 * returned from it are local to the frame (X, Y in its plane), in metres; cells have the grid's
 * cell size.
 */
public class PathSearch {

    /** A boundary edge of a region, from one cell corner to the next, the region on its left. */
    public static class Segment {
        /**
         * Corner coordinates are in cells; corner (x, y) is the low corner of cell (x, y).
         */
        public final int x0;
        public final int y0;
        public final int x1;
        public final int y1;

        Segment(int x0, int y0, int x1, int y1) {
            this.x0 = x0;
            this.y0 = y0;
            this.x1 = x1;
            this.y1 = y1;
        }
    }

    private final int minX;
    private final int minY;
    private final int width;
    private final int height;
    private final double cell;
    private final SearchNode[] nodes;
    private List<Integer> seeds = new ArrayList<>();
    private double smoothing;

    private PathSearch(int minX, int minY, int width, int height, double cell) {
        this.minX = minX;
        this.minY = minY;
        this.width = width;
        this.height = height;
        this.cell = cell;
        // Row-major: the cell at (i, j) from the grid's low corner is at index j * width + i.
        this.nodes = new SearchNode[width * height];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // Nodes keep absolute cell coordinates, while the array index is relative to minX
                // and minY.
                nodes[j * width + i] = new SearchNode(minX + i, minY + j);
            }
        }
    }

    /**
     * The grid of the cells over the bounds (in cells), its regions labelled; null without cells.
     * @param debugDir a folder for debug output, or null (nothing is written)
     */
    public static PathSearch create(Frame2 frame, List<Sector> sectors, Bounds bounds, double cell, String debugDir) {
        if (sectors == null || sectors.isEmpty() || !Bounds.isValid(bounds)) {
            return null;
        }
        // floor rather than a cast, so negative bounds round down: -0.5 gives -1, where a cast
        // would give 0.
        int minX = (int) Math.floor(bounds.getMin().x);
        int minY = (int) Math.floor(bounds.getMin().y);
        // Both ends are inclusive: bounds from 2.0 to 5.7 give cells 2 to 5, a width of 4.
        int width = (int) Math.floor(bounds.getMax().x) - minX + 1;
        int height = (int) Math.floor(bounds.getMax().y) - minY + 1;
        PathSearch search = new PathSearch(minX, minY, width, height, cell);
        boolean[] occupied = new boolean[width * height];
        for (Sector s : sectors) {
            int i = s.x - minX;
            int j = s.y - minY;
            // Sectors outside the bounds are dropped.
            if (i >= 0 && j >= 0 && i < width && j < height) {
                occupied[j * width + i] = true;
            }
        }
        search.label(occupied);
        return search;
    }

    private void label(boolean[] occupied) {
        int next = 0;
        // An explicit stack instead of recursion, so a large region cannot overflow the call
        // stack.
        Deque<Integer> stack = new ArrayDeque<>();
        for (int start = 0; start < occupied.length; start++) {
            // Free cells and cells already in a region are skipped; a negative regionId counts as
            // unlabelled.
            if (!occupied[start] || nodes[start].regionId >= 0) {
                continue;
            }
            // Region ids run 0, 1, 2 and so on, in scan order from the lowest row.
            int id = next++;
            nodes[start].regionId = id;
            stack.push(start);
            while (!stack.isEmpty()) {
                int k = stack.pop();
                int i = k % width;
                int j = k / width;
                // Four neighbours only: cells that touch only at a corner fall into separate
                // regions.
                int[][] around = { { i - 1, j }, { i + 1, j }, { i, j - 1 }, { i, j + 1 } };
                for (int[] n : around) {
                    // The bounds are tested on i and j rather than on the index, so a row's end
                    // does not wrap into the next row.
                    if (n[0] < 0 || n[1] < 0 || n[0] >= width || n[1] >= height) {
                        continue;
                    }
                    int m = n[1] * width + n[0];
                    if (occupied[m] && nodes[m].regionId < 0) {
                        // Labelled when pushed, so no cell is pushed twice.
                        nodes[m].regionId = id;
                        stack.push(m);
                    }
                }
            }
        }
    }

    private SearchNode node(int cx, int cy) {
        int i = cx - minX;
        int j = cy - minY;
        if (i < 0 || j < 0 || i >= width || j >= height) {
            return null;
        }
        return nodes[j * width + i];
    }

    private int regionAt(int cx, int cy) {
        SearchNode n = node(cx, cy);
        // Positions outside the grid count as region -1, so cells on the grid's edge get boundary
        // edges there.
        return n == null ? -1 : n.regionId;
    }

    /** The node of the cell at the local position, or null outside the grid. */
    public SearchNode nodeAt(double x, double y) {
        // Converts local metres to a cell with floor; for example, -0.1 with cells of 0.5 gives
        // cell -1.
        return node((int) Math.floor(x / cell), (int) Math.floor(y / cell));
    }

    /** The ids of the regions the outlines are wanted of. */
    public void setSeeds(List<Integer> seeds) {
        // The list is kept as given, not copied.
        this.seeds = seeds;
    }

    public List<Integer> getSeeds() {
        return seeds;
    }

    /** How much the traced outlines are smoothed: 0 none, up to 1 (each corner moved that far to its neighbours' middle). */
    public void setSmoothing(double smoothing) {
        this.smoothing = smoothing;
    }

    /** The boundary edges of every region, by region id. */
    public Map<Integer, List<Segment>> getSegmentsByRegion() {
        // A LinkedHashMap keeps the regions in the order of their first scanned cell, which is the
        // order of their ids.
        Map<Integer, List<Segment>> map = new LinkedHashMap<>();
        for (SearchNode n : nodes) {
            int id = n.regionId;
            if (id < 0) {
                continue;
            }
            List<Segment> list = map.computeIfAbsent(id, k -> new ArrayList<>());
            int x = n.x;
            int y = n.y;
            // Each side that faces another region or the outside yields one edge. The edges go
            // counter-clockwise around the cell with Y up, so the region lies on their left. Outer
            // outlines therefore wind one way and holes the other.
            if (regionAt(x, y - 1) != id) {
                list.add(new Segment(x, y, x + 1, y));
            }
            if (regionAt(x + 1, y) != id) {
                list.add(new Segment(x + 1, y, x + 1, y + 1));
            }
            if (regionAt(x, y + 1) != id) {
                list.add(new Segment(x + 1, y + 1, x, y + 1));
            }
            if (regionAt(x - 1, y) != id) {
                list.add(new Segment(x, y + 1, x, y));
            }
        }
        return map;
    }

    /** The boundary edges of the node's region. */
    public List<Segment> collectSegments(SearchNode anchor) {
        // Recomputes the edges of every region. Gives null for a null node or a node in no region.
        return anchor == null ? null : getSegmentsByRegion().get(anchor.regionId);
    }

    /**
     * The outlines along the boundary edges: closed loops of cell corners (local positions, the
     * straight runs joined), the largest in area first: the outer outline, then the holes.
     * @param maxLoops at most this many outlines (0 or less: all)
     * @param planar whether the outlines lie in the frame's plane (z = 0); always so here
     * @param closed whether each outline ends with its first point again
     */
    public List<Polyline> traceRegions(List<?> segments, Frame2 frame, int maxLoops, boolean planar, boolean closed, String debugDir) {
        // Edges keyed by start corner. A corner where two cells of a region touch diagonally has
        // two outgoing edges.
        Map<Long, List<Segment>> from = new HashMap<>();
        for (Object o : segments) {
            Segment s = (Segment) o;
            from.computeIfAbsent(key(s.x0, s.y0), k -> new ArrayList<>()).add(s);
        }
        List<List<int[]>> loops = new ArrayList<>();
        for (Object o : segments) {
            Segment first = (Segment) o;
            List<Segment> out = from.get(key(first.x0, first.y0));
            // Skips edges already used by an earlier loop.
            if (out == null || !out.contains(first)) {
                continue;
            }
            List<int[]> loop = new ArrayList<>();
            Segment s = first;
            while (s != null) {
                // Each edge is used once. The walk stops at a corner with no unused edge left,
                // normally its start.
                from.get(key(s.x0, s.y0)).remove(s);
                loop.add(new int[] { s.x0, s.y0 });
                List<Segment> next = from.get(key(s.x1, s.y1));
                // At a corner with two unused edges, the first one listed is taken.
                s = next == null || next.isEmpty() ? null : next.get(0);
            }
            loops.add(corners(loop));
        }
        // Sorted by absolute area, largest first, so the outer outline comes before its holes
        // whatever their winding.
        loops.sort((a, b) -> Long.compare(Math.abs(area2(b)), Math.abs(area2(a))));
        List<Polyline> result = new ArrayList<>();
        for (List<int[]> loop : loops) {
            if (maxLoops > 0 && result.size() >= maxLoops) {
                break;
            }
            List<double[]> pts = new ArrayList<>();
            for (int[] c : loop) {
                // Corner (x, y) in cells becomes (x * cell, y * cell) metres; for example, corner
                // 3 with cells of 0.25 lies at 0.75.
                pts.add(new double[] { c[0] * cell, c[1] * cell });
            }
            if (smoothing > 0) {
                // Smoothed after the straight runs are joined, so only turning points move.
                pts = smooth(pts, smoothing);
            }
            Polyline line = new Polyline();
            for (double[] p : pts) {
                line.add(new Point3f((float) p[0], (float) p[1], 0f));
            }
            if (closed && line.size() > 0) {
                // Adds the first point again after smoothing, so the outline closes exactly.
                line.add(new Point3f(line.get(0)));
            }
            result.add(line);
        }
        return result;
    }

    /** Twice the loop's signed area (shoelace). */
    private static long area2(List<int[]> loop) {
        long sum = 0;
        int n = loop.size();
        for (int k = 0; k < n; k++) {
            int[] p = loop.get(k);
            int[] q = loop.get((k + 1) % n);
            // Long products, because multiplying two int corner values can overflow an int.
            sum += (long) p[0] * q[1] - (long) q[0] * p[1];
        }
        return sum;
    }

    private static long key(int x, int y) {
        // x goes in the high 32 bits and y in the low 32. Masking y keeps a negative y from
        // setting the high bits; for example, (1, -1) gives 0x1FFFFFFFF.
        return ((long) x << 32) ^ (y & 0xFFFFFFFFL);
    }

    /** The loop's corners: the points where it turns. */
    private static List<int[]> corners(List<int[]> loop) {
        List<int[]> kept = new ArrayList<>();
        int n = loop.size();
        for (int k = 0; k < n; k++) {
            int[] a = loop.get((k + n - 1) % n);
            int[] b = loop.get(k);
            int[] c = loop.get((k + 1) % n);
            // The cross product of the edges into and out of b. Zero means b lies on a straight
            // run, and it is dropped.
            long cross = (long) (b[0] - a[0]) * (c[1] - b[1]) - (long) (b[1] - a[1]) * (c[0] - b[0]);
            // Loops of fewer than three points are kept whole.
            if (cross != 0 || n < 3) {
                kept.add(b);
            }
        }
        return kept;
    }

    private static List<double[]> smooth(List<double[]> pts, double t) {
        int n = pts.size();
        List<double[]> out = new ArrayList<>(n);
        for (int k = 0; k < n; k++) {
            double[] a = pts.get((k + n - 1) % n);
            double[] b = pts.get(k);
            double[] c = pts.get((k + 1) % n);
            double mx = (a[0] + c[0]) / 2;
            double my = (a[1] + c[1]) / 2;
            // Each point moves the fraction t toward the middle of its neighbours, using the
            // unsmoothed points. For example, with t 0.5, b at (0,0) and neighbours (2,0) and
            // (0,2), the middle is (1,1) and b moves to (0.5,0.5).
            out.add(new double[] { b[0] + t * (mx - b[0]), b[1] + t * (my - b[1]) });
        }
        return out;
    }
}
