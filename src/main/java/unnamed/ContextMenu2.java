package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Builds a popup menu from a list of entries: menu items, actions, toggle entries
 * (ToggleBuilder) and separators (MenuBuilder or null).
 */
class ContextMenu2
{
    private final List<?> items;

    ContextMenu2(List<?> items)
    {
        // A null list gives an empty popup.
        this.items = items != null ? items : new ArrayList<>();
    }

    /** Control-flow guard: toggle items keep their popup open. */
    static boolean isDisabled()
    {
        return true;
    }

    /** Control-flow guard: stateful items keep their popup open. */
    static boolean isEnabled()
    {
        return false;
    }

    /**
     * Creates the popup of the entries for the invoker; the caller places and shows it.
     */
    JPopupMenu createPopup(Component invoker, int x, int y)
    {
        JPopupMenu popup = new JPopupMenu();
        // Entries of any other type are skipped.
        for (Object item : items)
        {
            // Both null and MenuBuilder entries become separators.
            if (item == null || item instanceof MenuBuilder)
                popup.addSeparator();
            else if (item instanceof ToggleBuilder)
            {
                ToggleBuilder toggle = (ToggleBuilder) item;
                // Toggles with their own icon get the stateful item.
                popup.add(toggle.hasOwnIcon() ? new StatefulMenuItem(toggle) : new ToggleMenuItem(toggle));
            }
            else if (item instanceof JMenuItem)
                popup.add((JMenuItem) item);
            else if (item instanceof Action)
                popup.add((Action) item);
        }
        // x and y are not used here; the caller places the popup.
        popup.setInvoker(invoker);
        return popup;
    }
}
