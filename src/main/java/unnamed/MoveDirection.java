package unnamed;

/**
 * A step of the view along one of its axes: right/left (x), up/down (y), forward/backward
 * (z, into the view).
 */
public enum MoveDirection
{
    /**
     * Each direction is a unit step on exactly one axis, and each pair of opposites negates it.
     */
    MOVE_RIGHT(1, 0, 0),
    MOVE_LEFT(-1, 0, 0),
    MOVE_UP(0, 1, 0),
    MOVE_DOWN(0, -1, 0),
    MOVE_FORWARD(0, 0, 1),
    MOVE_BACKWARD(0, 0, -1);

    private final int dx;
    private final int dy;
    private final int dz;

    MoveDirection(int dx, int dy, int dz)
    {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    /** Moves the model's view one step in this direction. */
    public void apply(EditorModel model)
    {
        // Exactly one of dx, dy and dz is nonzero.
        model.moveView(dx, dy, dz);
    }
}
