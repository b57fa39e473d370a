package unnamed;

/**
 * A waypoint at a picked position (PathTool fits its sphere through them).
 */
public class PointRef extends Waypoint {

    /**
     * The picked position becomes the waypoint's position.
     */
    public PointRef(Geometry2.Matrix position) {
        super(position);
    }
}
