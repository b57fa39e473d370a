package unnamed;

import java.util.List;
import java.util.Map;

/**
 * What a region detection found (PathPlanner.process): the frame and its grid, the region's cells
 * and their box (in cells), the traced outline, the preview item, the tiles grown (the first is
 * the origin), the cell size and tile level, and the region's cell at its middle.
 */
public class PlanResult {
    /**
     * Every field is public and starts null or zero until something sets it.
     */
    public Frame2 frame;
    public Bounds bounds;
    public List<Sector> sectors;
    public PathResult result;
    public Defaults previewItem;
    public Candidate origin;
    public Map<String, Candidate> candidates;
    public double cellSize;
    public short level;
    public ClassInfo colorContext;
    public Sector originCell;
}
