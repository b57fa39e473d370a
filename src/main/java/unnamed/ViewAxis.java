package unnamed;

/**
 * The standard directions a view looks from: the view's yaw and pitch in degrees.
 */
public enum ViewAxis
{
    /**
     * Yaw runs from 0 to below 360. Pitch is +90 looking from up and -90 looking from down.
     */
    FRONT(0, 0),
    RIGHT(90, 0),
    BACK(180, 0),
    LEFT(270, 0),
    UP(0, 90),
    DOWN(0, -90),
    /**
     * Written as 315 rather than -45, so yaws stay non-negative.
     */
    LEFT_45(315, 0),
    RIGHT_45(45, 0);

    private final double yaw;
    private final double pitch;

    ViewAxis(double yaw, double pitch)
    {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public double getYaw()
    {
        return yaw;
    }

    public double getPitch()
    {
        return pitch;
    }
}
