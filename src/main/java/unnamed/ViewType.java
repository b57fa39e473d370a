package unnamed;

/**
 * The views of a capture item's frames: FRAME (the captured frame) and AREA (the area it covers).
 * A viewer (ProjectRegistry) also shows them with a grid over them, or in gray: the view types
 * with those marks. DEFAULT is the plain frame view.
 */
public enum ViewType {
    /**
     * Every combination of area, grid and COLOR or GRAY is declared once, so of() finds a match
     * for both toggles.
     */
    FRAME(false, false, ColorMode.COLOR),
    AREA(true, false, ColorMode.COLOR),
    FRAME_GRID(false, true, ColorMode.COLOR),
    AREA_GRID(true, true, ColorMode.COLOR),
    FRAME_GRAY(false, false, ColorMode.GRAY),
    AREA_GRAY(true, false, ColorMode.GRAY),
    FRAME_GRID_GRAY(false, true, ColorMode.GRAY),
    AREA_GRID_GRAY(true, true, ColorMode.GRAY);

    /** The plain frame view. */
    public static final ViewType DEFAULT = FRAME;

    private final boolean area;
    private final boolean grid;
    private final ColorMode colorMode;

    ViewType(boolean area, boolean grid, ColorMode colorMode) {
        this.area = area;
        this.grid = grid;
        this.colorMode = colorMode;
    }

    /** The image the view shows: FRAME or AREA. */
    public ViewType getBase() {
        // Drops grid and gray: AREA_GRID_GRAY gives AREA, FRAME_GRAY gives FRAME.
        return area ? AREA : FRAME;
    }

    public boolean isGrid() {
        return grid;
    }

    public ColorMode getColorMode() {
        return colorMode;
    }

    /**
     * For example, FRAME_GRAY with the grid toggled is FRAME_GRID_GRAY.
     */
    public ViewType withGridToggled() {
        return of(area, !grid, colorMode);
    }

    public ViewType withColorToggled() {
        return of(area, grid, colorMode == ColorMode.COLOR ? ColorMode.GRAY : ColorMode.COLOR);
    }

    private static ViewType of(boolean area, boolean grid, ColorMode colorMode) {
        for (ViewType type : values()) {
            if (type.area == area && type.grid == grid && type.colorMode == colorMode) {
                return type;
            }
        }
        // Reached only when no constant matches all three values.
        return DEFAULT;
    }
}
