package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.Icon;

/**
 * The description of an on/off entry of a popup menu: its text, its state and what toggling
 * it does. ContextMenu2 turns it into a ToggleMenuItem, or a StatefulMenuItem when it has its
 * own icon.
 */
class ToggleBuilder
{
    private static final Icon CHECKED = new BoxIcon(true);
    private static final Icon UNCHECKED = new BoxIcon(false);

    private final String text;
    private final BooleanSupplier state;
    private final Icon icon;
    public Consumer<Boolean> toggleHandler;

    ToggleBuilder(String text, BooleanSupplier state, Consumer<Boolean> toggleHandler)
    {
        this(text, state, toggleHandler, null);
    }

    ToggleBuilder(String text, BooleanSupplier state, Consumer<Boolean> toggleHandler, Icon icon)
    {
        this.text = text;
        this.state = state;
        this.toggleHandler = toggleHandler;
        this.icon = icon;
    }

    String getText()
    {
        return text;
    }

    boolean isSelected()
    {
        return state != null && state.getAsBoolean();
    }

    /** The entry's own icon, or the check box that shows its state. */
    Icon getIcon()
    {
        return icon != null ? icon : iconFor(isSelected());
    }

    boolean hasOwnIcon()
    {
        return icon != null;
    }

    static Icon iconFor(boolean selected)
    {
        return selected ? CHECKED : UNCHECKED;
    }

    /** A small check box. */
    private static final class BoxIcon implements Icon
    {
        private final boolean checked;

        BoxIcon(boolean checked)
        {
            this.checked = checked;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            g.setColor(c != null ? c.getForeground() : Color.BLACK);
            g.drawRect(x + 1, y + 1, 11, 11);
            if (checked)
            {
                g.drawLine(x + 3, y + 7, x + 5, y + 10);
                g.drawLine(x + 5, y + 10, x + 10, y + 3);
                g.drawLine(x + 3, y + 6, x + 5, y + 9);
                g.drawLine(x + 5, y + 9, x + 10, y + 2);
            }
        }

        @Override
        public int getIconWidth()
        {
            return 14;
        }

        @Override
        public int getIconHeight()
        {
            return 14;
        }
    }
}
