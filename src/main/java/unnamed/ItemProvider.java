package unnamed;

/**
 * Marks what provides items to the views (the object context menu ObjectMenuProvider, NamedItem).
 */
public interface ItemProvider {
}
