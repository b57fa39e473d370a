package widget;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import unnamed.EventType;

/**
 * A control drawn over an editor view (a button, a separator, a panel of controls). A
 * container lays its elements out and gives each its bounds; events reach the element under
 * the pointer.
 */
public abstract class Element
{
    protected boolean visible = true;
    protected Color color = Color.DARK_GRAY;
    /**
     * Empty until a container lays the element out. Rectangle.contains is false on an empty
     * rectangle, so nothing is hit before that.
     */
    protected final Rectangle bounds = new Rectangle();

    public abstract int getWidth();

    public abstract int getHeight();

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    /** Where the element was laid out last, in view coordinates. */
    public Rectangle getBounds()
    {
        // A copy; moving it does not move the element.
        return new Rectangle(bounds);
    }

    void setBounds(int x, int y, int width, int height)
    {
        // Package-private: only containers in this package set bounds.
        bounds.setBounds(x, y, width, height);
    }

    /** Draws the element in its bounds. */
    public abstract void paint(Graphics2D g);

    /** Handles an event at the point (view coordinates); true when the element took it. */
    public boolean handle(EventType type, Point point)
    {
        return false;
    }
}
