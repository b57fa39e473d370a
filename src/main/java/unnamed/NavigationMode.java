package unnamed;

/**
 * The groups of controls that a NavigationPanel can show, in the order given.
 */
public enum NavigationMode
{
    /**
     * SEPARATOR is listed among the groups, so it takes its place in the given order like they do.
     */
    SEPARATOR,
    MOVE_AROUND,
    MOVE_LEGACY,
    ZOOM,
    FLY_WALK,
    HUMAN_HEIGHT,
    DISPLAY_POINT_CLOUD,
    DISPLAY_STATIONS,
    DISPLAY_AUTOLOAD,
    PROJECTION_CAMERA,
    LOCALIZE_ON_2D,
    RESET_VIEW,
    SCREENSHOT,
    SWITCH_STATIONS,
    FOREIGN_STATIONS;
}
