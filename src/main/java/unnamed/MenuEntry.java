package unnamed;

/**
 * An entry of a contextual or plug-in menu (an action, or a separator: MenuBuilder).
 */
public interface MenuEntry
{
    /** Makes the entry the menu's default one; entries that can't be (separators) stay as they are. */
    default void setDefault()
    {
    }
}
