/*
 * Draws a square button as a translucent colour wash with an icon paint on top, and turns a press
 * followed by a release inside its bounds into a click. The handle method keeps the pressed flag,
 * which decides three things: the icon drawn, how strong the wash is, and whether a release counts
 * as a click. A click wraps the button in a Label and gives it to a copy of the listener list.
 */
package widget;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import unnamed.EventType;
import unnamed.Label;
import unnamed.Messages;

/**
 * A square push button drawn over a view: its icon (another one while pressed) on its
 * colour. It is pressed by one event kind and clicked by another; a click tells its listeners
 * (the Label names the button as the picked item).
 */
public class Button extends Element
{
    protected Paint icon;
    protected Paint pressedIcon;
    protected final int size;
    protected Messages description;
    protected final EventType pressEvent;
    protected final EventType clickEvent;
    protected boolean pressed;
    private final List<Consumer<Label>> clickListeners = new ArrayList<>();

    public Button(Icon icon, Icon pressedIcon, Color color, Messages description, EventType pressEvent, EventType clickEvent)
    {
        this.icon = icon;
        this.pressedIcon = pressedIcon;
        // Without an icon the size is 0, so the button takes no room in a container.
        this.size = icon != null ? icon.getSize() : 0;
        this.color = color;
        this.description = description;
        this.pressEvent = pressEvent;
        this.clickEvent = clickEvent;
    }

    /** A button of that size whose icons are set later (WidgetSupport.setIcon). */
    public Button(int size, Messages description)
    {
        this.size = size;
        this.description = description;
        // No icons are set here, so paint draws only the colour wash until icons are given.
        this.pressEvent = EventType.EVT_TYPE_MOUSE_PRESSED;
        this.clickEvent = EventType.EVT_TYPE_MOUSE_RELEASED;
    }

    public void addClickListener(Consumer<Label> listener)
    {
        if (listener != null) clickListeners.add(listener);
    }

    public Messages getDescription()
    {
        return description;
    }

    public void setDescription(Messages description)
    {
        this.description = description;
    }

    public boolean isPressed()
    {
        return pressed;
    }

    @Override
    public int getWidth()
    {
        return size;
    }

    @Override
    public int getHeight()
    {
        return size;
    }

    /** The icon to draw now. */
    protected Paint currentIcon()
    {
        return pressed && pressedIcon != null ? pressedIcon : icon;
    }

    @Override
    public void paint(Graphics2D g)
    {
        if (color != null)
        {
            Composite old = g.getComposite();
            // The wash is drawn at alpha 0.6 while pressed and 0.3 otherwise; the old composite is
            // put back so the icon is drawn opaque.
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, pressed ? 0.6f : 0.3f));
            g.setColor(color);
            g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            g.setComposite(old);
        }
        Paint paint = currentIcon();
        if (paint != null)
        {
            // A TexturePaint tiles from the origin, so moving the origin to the button's corner
            // lines the icon up with the button rather than with the view.
            g.translate(bounds.x, bounds.y);
            g.setPaint(paint);
            g.fillRect(0, 0, bounds.width, bounds.height);
            g.translate(-bounds.x, -bounds.y);
        }
    }

    @Override
    public boolean handle(EventType type, Point point)
    {
        // Any event outside the bounds clears the press: pressing inside and then releasing
        // outside gives no click.
        if (!visible || !bounds.contains(point))
        {
            pressed = false;
            return false;
        }
        if (type == pressEvent)
        {
            pressed = true;
            return true;
        }
        if (type == clickEvent)
        {
            boolean wasPressed = pressed;
            pressed = false;
            // A release with no earlier press inside is still taken, but it fires no click.
            if (wasPressed) click();
            return true;
        }
        return false;
    }

    /** Tells the listeners that the button was clicked. */
    public void click()
    {
        Label label = new Label();
        label.item = this;
        // The loop runs over a copy, so a listener may add other listeners during a click without
        // a concurrent modification error.
        for (Consumer<Label> listener : new ArrayList<>(clickListeners)) listener.accept(label);
    }
}
