package unnamed;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * A menu entry that stands for a separator, and the style (font) of the menu items built
 * for a menu (see RunnableMenuItem).
 */
public class MenuBuilder implements MenuEntry
{
    /** The font of the menu items. */
    public Font font = UIManager.getFont("MenuItem.font");

    /**
     * The font is read from UIManager when the object is made, and it is null if the look and feel
     * has no such key.
     */
    public MenuBuilder()
    {
    }
}
