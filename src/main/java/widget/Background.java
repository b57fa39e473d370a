package widget;

import java.awt.Graphics2D;

/**
 * A separator between groups of controls: a thin bar in its colour.
 */
public class Background extends Element
{
    private static final int THICKNESS = 3;

    @Override
    public int getWidth()
    {
        // Width 0 makes Nullable stretch it across the panel's inner width; the height is fixed at
        // THICKNESS.
        return 0;
    }

    @Override
    public int getHeight()
    {
        return THICKNESS;
    }

    @Override
    public void paint(Graphics2D g)
    {
        g.setColor(color);
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
    }
}
