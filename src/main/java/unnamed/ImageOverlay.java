package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import Geometry2.PixelPoint;

/**
 * A layer over a panorama preview (BaseGraphPanel): a vertical line through the chosen position
 * of the image (the scan's heading) and a mark at the position.
 */
public class ImageOverlay {
    private final BufferedImage image;
    private PixelPoint position;

    public ImageOverlay(BufferedImage image) {
        this.image = image;
    }

    public void setPosition(PixelPoint position) {
        this.position = position;
    }

    public PixelPoint getPosition() {
        return position;
    }

    /** Draws the layer; g draws in the image's pixels. */
    public void paint(Graphics2D g) {
        // Nothing is drawn until a position is set.
        if (position == null) {
            return;
        }
        g.setColor(Color.RED);
        // The line thickens with the image: 1 pixel up to 400 wide, 4 for a 1600-wide image.
        g.setStroke(new BasicStroke(Math.max(1f, image.getWidth() / 400f)));
        g.drawLine(position.x, 0, position.x, image.getHeight());
        // The mark's radius is a hundredth of the width, at least 3; 1600 wide gives 16.
        int r = Math.max(3, image.getWidth() / 100);
        g.drawOval(position.x - r, position.y - r, 2 * r, 2 * r);
    }
}
