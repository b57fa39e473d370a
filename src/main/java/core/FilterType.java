package core;

/**
 * How the octree conversion thins points: by point quality (the better of two close points is kept).
 */
public enum FilterType {
    /**
     * The only constant, so every conversion thins by point quality.
     */
    octreeFilterPointQuality
}
