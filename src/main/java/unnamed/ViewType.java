package unnamed;

/**
 * The views of a capture item's frames: FRAME (the captured frame) and AREA (the area it covers).
 */
public enum ViewType {
    FRAME,
    AREA
}
