package unnamed;

/**
 * Something held while a model is built (an image, a buffer) that is given back by release.
 */
public interface ResourceHandle {
    /**
     * Called when the build no longer needs what the handle holds.
     */
    void release();
}
