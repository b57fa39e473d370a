package unnamed;

/**
 * An entry of a contextual or plug-in menu (an action, or a separator: MenuBuilder).
 */
public interface MenuEntry
{
}
