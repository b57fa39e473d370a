package imaging;

/**
 * When images are read: PRELOAD, at once when they are asked for.
 */
public enum LoadMode {
    /**
     * The only mode there is, so every image is read when asked for.
     */
    PRELOAD
}
