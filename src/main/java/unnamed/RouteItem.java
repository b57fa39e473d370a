package unnamed;

import Geometry2.Matrix;
import Geometry2.Transform;

/**
 * A location picked as a tool's input: the point and how it was given (a mouse click …), with
 * the transform that places it (a translation to the point).
 */
public class RouteItem implements Element2 {

    private final Matrix point;
    private final InputKind kind;
    private final Transform transform;

    public RouteItem(Matrix point, InputKind kind) {
        this.point = point;
        this.kind = kind;
        // Without a point there is no transform, and getTransform returns null.
        if (point != null) {
            transform = new Transform();
            transform.setIdentity();
            // Identity with the point in the last column: the point (1, 2, 3) gives m03=1, m13=2,
            // m23=3.
            transform.m03 = point.x;
            transform.m13 = point.y;
            transform.m23 = point.z;
        } else {
            transform = null;
        }
    }

    /** The picked point, or null. */
    public Matrix getPoint() {
        return point;
    }

    /** The transform that places the picked point, or null without a point. */
    public Transform getTransform() {
        return transform;
    }

    public InputKind getKind() {
        return kind;
    }

    @Override
    public String toString() {
        return kind + " " + point;
    }

    // PathTool: the picked point as a position and as a waypoint.

    /** The picked point, or null. */
    public AppContext2.Matrix getPosition() {
        // A new object on every call, built from the coordinates, so changing it leaves the picked
        // point as it is.
        return point == null ? null : new AppContext2.Matrix(point.x, point.y, point.z);
    }

    /** The picked point as a waypoint. */
    public Waypoint toWaypoint() {
        // Unlike getPosition, there is no null test here: without a point, PointRef is given null.
        return new PointRef(point);
    }

    /** The item the point was picked on, or null. */
    public Body owner;
}
