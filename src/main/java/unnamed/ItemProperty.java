package unnamed;

/**
 * A key of a list item's properties (see ListItem.setProperty); ListKind's constants are such
 * keys.
 */
public interface ItemProperty
{
}
