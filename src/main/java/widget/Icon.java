package widget;

import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * An icon of a control, as a paint: filling the control's square with it draws the image
 * (the control moves the origin to its corner first).
 */
public class Icon extends TexturePaint
{
    private final int size;

    public Icon(BufferedImage image, int size)
    {
        // The anchor is a size×size square at the origin, so the image is scaled to that square
        // and repeats over a larger fill.
        super(image, new Rectangle2D.Double(0, 0, size, size));
        this.size = size;
    }

    public int getSize()
    {
        return size;
    }
}
