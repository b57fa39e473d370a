package core;

/**
 * What the octree conversion writes: DEFAULT, the octree file and its point data file.
 */
public enum OutputMode {
    /**
     * The only constant, so every conversion writes the same files.
     */
    DEFAULT
}
