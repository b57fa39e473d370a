package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import Geometry2.Matrix;

/**
 * A tile of a region detection's grid (PathPlanner): a square of 2^level x 2^level cells of the
 * frame's grid, at tile column cx and row cy. Growing it finds, among the scan points, the cells
 * of the tile that hold a point close to the frame's plane (within the grow tolerance) and
 * keeps those connected (4 neighbours) to its seed cells: the first tile's seed is the cell of
 * the frame's origin, which must hold a point within the seed tolerance; the others get seeds
 * from the neighbours whose region reaches their border. A tile is processed once grown, or
 * when nothing is pending for it.
 *
 * PathTool names a second thing Candidate: a point a search found (Optimizer.search makes one
 * per point with Candidate::new and returns its waypoint); one class serves both.
 */
public class Candidate {
    private final short cx;
    private final short cy;
    private final int size;
    private final float cell;
    private final float growTolerance;
    private final float seedTolerance;
    private final Frame2 frame;
    private int[] grid;
    private final Set<Sector> seeds = new HashSet<>();
    private final List<Sector> region = new ArrayList<>();
    private List<Obstacle> pending = new ArrayList<>();
    private List<Obstacle> grownWith = new ArrayList<>();
    private boolean processed;
    private Matrix point;

    /** A point a search found (Optimizer.search, PathTool's refit): a candidate of one cell, at the point. */
    public Candidate(Matrix point) {
        // Level 0 gives size 1. The frame and tolerances are unset, so only the point and
        // toWaypoint carry meaning.
        this((short) 0, (short) 0, (short) 0, 0.0f, 0.0f, 0.0f, null);
        this.point = point;
    }

    /** The found point as a waypoint (a search's candidate). */
    public Waypoint toWaypoint() {
        return new Waypoint(point);
    }

    public Candidate(short cx, short cy, short level, float cell, float growTolerance, float seedTolerance, Frame2 frame) {
        this.cx = cx;
        this.cy = cy;
        // Size is 2^level cells per side; e.g. level 3 gives 8. The level must be below 31.
        this.size = 1 << level;
        this.cell = cell;
        this.growTolerance = growTolerance;
        this.seedTolerance = seedTolerance;
        this.frame = frame;
    }

    /** The grid's extent (columns, rows, layers; centred on the frame's origin); no tile beyond it is made. */
    public void setGrid(int[] grid) {
        this.grid = grid;
    }

    public boolean isProcessed() {
        // A tile with nothing pending counts as processed even if it was never grown.
        return processed || pending.isEmpty();
    }

    /** The scan data not grown over yet (given by the neighbour that made or reopened the tile). */
    public List<Obstacle> getPendingObstacles() {
        return pending;
    }

    private boolean inTile(int x, int y) {
        // floorDiv sends negative cells to negative tiles: x -1 with size 8 is tile -1, where /
        // would give 0.
        return Math.floorDiv(x, size) == cx && Math.floorDiv(y, size) == cy;
    }

    /**
     * Grows the tile's region over the scan points.
     * @return whether the region has a cell
     */
    public boolean grow(List<Obstacle> obstacles, ClassInfo context, int mode, List<Waypoint> waypoints, boolean flag, int seed) {
        processed = true;
        // Pending is emptied. The obstacles grown with are kept so neighbours seeded later get the
        // same list.
        pending = new ArrayList<>();
        grownWith = obstacles == null ? new ArrayList<>() : obstacles;
        Set<Sector> flat = new HashSet<>();
        boolean seedFound = false;
        Matrix local = new Matrix();
        for (Obstacle obstacle : grownWith) {
            for (Geometry2.Point3f p : obstacle.getPoints()) {
                frame.toLocal(p.x, p.y, p.z, local);
                // Floor, not truncation: local x -0.1 with cell 0.3 is cell -1.
                int x = (int) Math.floor(local.x / cell);
                int y = (int) Math.floor(local.y / cell);
                // Only points in this tile and within the grow tolerance of the frame's plane
                // (local z) mark a cell.
                if (!inTile(x, y) || Math.abs(local.z) > growTolerance) {
                    continue;
                }
                flat.add(new Sector((short) x, (short) y));
                // The seed test looks only at cell (0, 0), so only the tile holding the origin can
                // find it.
                if (x == 0 && y == 0 && Math.abs(local.z) <= seedTolerance) {
                    seedFound = true;
                }
            }
        }
        // A tile with no seeds (the first) needs a point within the seed tolerance at the origin.
        // Without one it returns false and keeps its region as it was.
        if (seeds.isEmpty()) {
            if (!seedFound) {
                return false;
            }
            seeds.add(new Sector((short) 0, (short) 0));
        }
        // Cells from earlier grows stay. A reopened tile extends its region from its new seeds and
        // does not fill old cells again.
        Set<Sector> inRegion = new HashSet<>(region);
        Deque<Sector> todo = new ArrayDeque<>();
        for (Sector s : seeds) {
            // A seed that is not a flat cell in this grow is skipped; add returning false skips
            // cells already in the region.
            if (flat.contains(s) && inRegion.add(s)) {
                todo.push(s);
            }
        }
        // Depth-first flood fill over the 4 neighbours; region order follows the stack.
        while (!todo.isEmpty()) {
            Sector s = todo.pop();
            region.add(s);
            Sector[] around = { new Sector((short) (s.x - 1), s.y), new Sector((short) (s.x + 1), s.y),
                    new Sector(s.x, (short) (s.y - 1)), new Sector(s.x, (short) (s.y + 1)) };
            for (Sector n : around) {
                if (flat.contains(n) && inRegion.add(n)) {
                    todo.push(n);
                }
            }
        }
        return !region.isEmpty();
    }

    /** The region's cells as a mesh of points (their centres in the scene), to preview it. */
    public Group2 getPreviewNode() {
        Group2 node = new Group2(null);
        Matrix[] points = new Matrix[region.size()];
        for (int i = 0; i < points.length; i++) {
            Sector s = region.get(i);
            // Cell centres: column 2 with cell 0.3 is at 0.75 along the frame's x.
            points[i] = frame.toWorld((s.x + 0.5) * cell, (s.y + 0.5) * cell, 0.0);
        }
        node.points = points;
        return node;
    }

    /** The region's cells' box, in cells; undefined without cells. */
    public Bounds getBounds() {
        Bounds b = new Bounds();
        for (Sector s : region) {
            b.include(s.x, s.y);
        }
        return b;
    }

    public List<Sector> getSectors() {
        return new ArrayList<>(region);
    }

    /**
     * Seeds the tiles beside this one where the region reaches the border: a new tile is made (and
     * put in the registry) or a grown one reopened when a seed is new to it. Tiles beyond the grid
     * are not made.
     */
    public void addNeighbors(Map<String, Candidate> registry) {
        for (Sector s : region) {
            Sector[] around = { new Sector((short) (s.x - 1), s.y), new Sector((short) (s.x + 1), s.y),
                    new Sector(s.x, (short) (s.y - 1)), new Sector(s.x, (short) (s.y + 1)) };
            for (Sector n : around) {
                // Neighbours inside this tile or off the grid are skipped.
                if (inTile(n.x, n.y) || !onGrid(n)) {
                    continue;
                }
                short ncx = (short) Math.floorDiv(n.x, size);
                short ncy = (short) Math.floorDiv(n.y, size);
                Candidate other = null;
                // Tiles are looked up by their coordinates, not by the "cx,cy" key.
                for (Candidate c : registry.values()) {
                    if (c.cx == ncx && c.cy == ncy) {
                        other = c;
                        break;
                    }
                }
                if (other == null) {
                    // The new tile gets the same level, recovered from the size:
                    // numberOfTrailingZeros(8) is 3.
                    other = new Candidate(ncx, ncy, (short) Integer.numberOfTrailingZeros(size), cell, growTolerance, seedTolerance, frame);
                    other.setGrid(grid);
                    registry.put(ncx + "," + ncy, other);
                }
                // A tile is reopened only for a seed new to it and not already in its region. It
                // then shares this tile's obstacle list as its pending data.
                if (other.seeds.add(n) && !other.region.contains(n)) {
                    other.processed = false;
                    other.pending = grownWith;
                }
            }
        }
    }

    private boolean onGrid(Sector s) {
        if (grid == null) {
            return true;
        }
        // Integer halves plus one cell: grid[0] of 10 or 11 allows |x| up to 6.
        return Math.abs(s.x) <= grid[0] / 2 + 1 && Math.abs(s.y) <= grid[1] / 2 + 1;
    }

    /** The middle of the region's cells in the scene, or null without cells. */
    public Matrix getCenter() {
        if (region.isEmpty()) {
            return null;
        }
        double x = 0;
        double y = 0;
        for (Sector s : region) {
            x += s.x + 0.5;
            y += s.y + 0.5;
        }
        // The mean of the cell centres, scaled by the cell size: cells (0, 0) and (1, 0) give x
        // 1.0 × cell.
        return frame.toWorld(x / region.size() * cell, y / region.size() * cell, 0.0);
    }

    /** The region's cell at the column and row, or null when it is not in the region. */
    public Sector cellAt(short x, short y) {
        Sector s = new Sector(x, y);
        // Returns a new Sector equal to the region's cell, not the stored one.
        return region.contains(s) ? s : null;
    }

    @Override
    public String toString() {
        return "tile (" + cx + ", " + cy + "): " + region.size() + " cells";
    }
}
