package unnamed;

import java.util.ArrayList;
import java.util.List;

import Geometry2.Point3f;

/**
 * A traced region (PathPlanner): its outlines in the scene, the outer one first, then its holes;
 * made into an item (a ContainerEntity through the outer outline's points) by toItem.
 */
public class PathResult extends ImportEntry {
    /**
     * Order matters: index 0 is the outer outline, and the rest are holes.
     */
    public List<Polyline> polylines = new ArrayList<>();
    private final Object source;

    /** A result of the source (the plan it came from), or null. */
    public PathResult(Object source) {
        super(null, null);
        this.source = source;
    }

    public Object getSource() {
        return source;
    }

    /**
     * The region's area: the outer outline's, less the holes' (outerOnly: the outer outline's).
     */
    public double getArea(boolean outerOnly) {
        double area = 0;
        for (int i = 0; i < polylines.size(); i++) {
            // areaOf is unsigned, so holes are subtracted by their position in the list, not by
            // their winding.
            double a = areaOf(polylines.get(i));
            if (i == 0) {
                area = a;
            } else if (!outerOnly) {
                area -= a;
            }
        }
        return area;
    }

    /** The area inside the closed outline (Newell's normal's length / 2). */
    static double areaOf(Polyline line) {
        double nx = 0;
        double ny = 0;
        double nz = 0;
        int n = line.size();
        for (int k = 0; k < n; k++) {
            Point3f a = line.get(k);
            // The modulo closes the loop, so the last point need not repeat the first; a repeated
            // point only adds a zero-length edge.
            Point3f b = line.get((k + 1) % n);
            nx += (a.y - b.y) * (a.z + b.z);
            ny += (a.z - b.z) * (a.x + b.x);
            nz += (a.x - b.x) * (a.y + b.y);
        }
        // Newell's sum works for an outline in any plane. For example, a unit square in the XY
        // plane gives nz = 2 and an area of 1.
        return Math.sqrt(nx * nx + ny * ny + nz * nz) / 2;
    }

    /** The item of the region: a ContainerEntity of the outer outline's points; null without an outline. */
    @Override
    public Flags toItem(AppHost host, ClassInfo context, boolean select, boolean register) {
        if (polylines.isEmpty()) {
            return null;
        }
        ContainerEntity entity = new ContainerEntity(host, context);
        // Only the outer outline is used; the holes do not reach the item.
        entity.setChildren(new ArrayList<>(polylines.get(0).getPoints()));
        return entity;
    }
}
