package widget;

import java.awt.Color;
import java.awt.Paint;

import unnamed.EventType;
import unnamed.Messages;

/**
 * A button that stays on or off: each click switches it; it shows its selected icon while on.
 */
public class ToggleButton extends Button
{
    protected final Paint selectedIcon;
    protected boolean selected;

    public ToggleButton(Icon icon, Icon pressedIcon, Icon selectedIcon, Color color, Messages description, EventType pressEvent, EventType clickEvent)
    {
        super(icon, pressedIcon, color, description, pressEvent, clickEvent);
        this.selectedIcon = selectedIcon;
    }

    public boolean isSelected()
    {
        return selected;
    }

    @Override
    protected Paint currentIcon()
    {
        // The pressed icon wins while pressed; the selected icon shows only when the button is not
        // pressed.
        return selected && !pressed && selectedIcon != null ? selectedIcon : super.currentIcon();
    }

    @Override
    public void click()
    {
        // Switched before the listeners run, so isSelected already gives the new state. A direct
        // call to click() switches it too.
        selected = !selected;
        super.click();
    }
}
