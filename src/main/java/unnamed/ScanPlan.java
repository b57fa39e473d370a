package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * What a conversion reads: its scan files, the root of the disk they are on, and their points.
 */
public class ScanPlan {
    public final List<ScanItem> items;
    public final Path root;
    public final long totalPoints;

    public ScanPlan(List<ScanItem> items, Path root) {
        // A null list becomes an empty one, so items is never null and totalPoints is then 0.
        this.items = items == null ? new ArrayList<>() : items;
        this.root = root;
        long total = 0;
        for (ScanItem item : this.items) {
            total += item.pointCount();
        }
        this.totalPoints = total;
    }
}
