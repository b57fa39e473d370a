package unnamed;

/**
 * Keys of the attributes a list item keeps (ListItem.getAttribute): EXPORT_PATH is the file it was
 * last exported to.
 */
public enum ItemKey {
    EXPORT_PATH
}
