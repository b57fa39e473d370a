package unnamed;

/** The stages of a region detection: detecting, propagating over the grid, texturing. */
public enum ProgressStage {
    /**
     * Reordering these constants changes their ordinal and compareTo order.
     */
    DETECT,
    PROPAG,
    TEXTURING
}
