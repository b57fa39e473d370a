/*
 * Builds widget icons from image files and sets colours and icon paints straight on widget
 * elements and buttons. loadIcon always returns an Icon over a new transparent size-by-size image,
 * and draws the file's picture into it, scaled, only when the file can be read. conditionalPaint
 * wraps two paints and a condition, and checks the condition again each time Java2D asks for a
 * paint context or for the transparency, so an icon can follow state with no new assignment.
 */
package widget;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import unnamed.Log;

/**
 * Helpers of the widgets: icons from files, colours, and icons that follow a state.
 */
public final class WidgetSupport
{
    /**
     * Only static helpers; no instances are made.
     */
    private WidgetSupport()
    {
    }

    /**
     * The image file as an icon of size x size pixels for the owner (a panel or model); a file
     * that can't be read gives a blank icon.
     */
    public static Icon loadIcon(Path file, int size, Object owner)
    {
        // The target is created first and stays fully transparent when nothing is drawn, which is
        // what makes the fallback icon blank.
        BufferedImage scaled = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        BufferedImage image = null;
        // A null path, a missing file or a directory skips reading. ImageIO.read also returns null
        // when no reader fits the file, so every case ends in the blank branch below.
        if (file != null && Files.isRegularFile(file))
        {
            try
            {
                image = ImageIO.read(file.toFile());
            }
            catch (IOException e)
            {
                // A read failure is only logged at debug level, and image stays null.
                Log.logger.debug(Log.describe(e));
            }
        }
        if (image != null)
        {
            Graphics2D g = scaled.createGraphics();
            // drawImage stretches the picture to size x size whatever its aspect ratio. For
            // example, a 64x32 image drawn at 16 is shrunk 4 times across and 2 times down.
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image, 0, 0, size, size, null);
            g.dispose();
        }
        else
        {
            Log.logger.debug("no icon " + file);
        }
        return new Icon(scaled, size);
    }

    public static void setColor(Element element, Color color)
    {
        element.color = color;
    }

    public static void setIcon(Button button, Paint icon)
    {
        button.icon = icon;
    }

    /**
     * The field is assigned directly; nothing here repaints the button.
     */
    public static void setPressedIcon(Button button, Paint icon)
    {
        button.pressedIcon = icon;
    }

    /** A paint that is the first paint while the condition holds, else the second. */
    public static Paint conditionalPaint(Paint on, Paint off, BooleanSupplier condition)
    {
        return new ConditionalPaint(on, off, condition);
    }

    private static final class ConditionalPaint implements Paint
    {
        private final Paint on;
        private final Paint off;
        private final BooleanSupplier condition;

        ConditionalPaint(Paint on, Paint off, BooleanSupplier condition)
        {
            this.on = on;
            this.off = off;
            this.condition = condition;
        }

        /**
         * The condition is evaluated on every call, so the chosen paint can change between two
         * drawing operations, and a null supplier fails here.
         */
        private Paint current()
        {
            return condition.getAsBoolean() ? on : off;
        }

        /**
         * The context comes from the paint that is current when it is created, and it keeps
         * drawing with that paint.
         */
        @Override
        public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints)
        {
            return current().createContext(cm, deviceBounds, userBounds, xform, hints);
        }

        /**
         * Reports the transparency of whichever paint is current at this call.
         */
        @Override
        public int getTransparency()
        {
            return current().getTransparency();
        }
    }
}
