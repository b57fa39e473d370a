package unnamed;

/**
 * How {@link EntryWriter} writes a table file: DEFAULT replaces the file, APPEND adds to it.
 */
public enum WriteMode {
    /**
     * Declaration order fixes ordinal() and values(): DEFAULT is 0, APPEND is 1.
     */
    DEFAULT,
    APPEND
}
