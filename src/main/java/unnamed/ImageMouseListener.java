package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import Geometry2.PixelPoint;

/**
 * A click on ScanImportDialog's panorama preview sets the scan's heading: the clicked column of
 * the image is the heading (a full turn across its width), marked by the overlay.
 */
public class ImageMouseListener extends MouseAdapter {

    private final ScanImportDialog dialog;
    private final BufferedImage image;

    public ImageMouseListener(ScanImportDialog dialog, BufferedImage image) {
        this.dialog = dialog;
        this.image = image;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        Point2D p = e.getPoint();
        if (e.getComponent() instanceof BaseGraphPanel) {
            try {
                // On a BaseGraphPanel the click is taken back through the view transform into
                // image pixels. If the transform can't be inverted, the click is ignored.
                p = ((BaseGraphPanel) e.getComponent()).getViewTransform().inverseTransform(p, null);
            } catch (NoninvertibleTransformException ex) {
                return;
            }
        }
        // Clamped into the image, so a click beside it takes the nearest edge pixel.
        int x = (int) Math.max(0, Math.min(image.getWidth() - 1, p.getX()));
        int y = (int) Math.max(0, Math.min(image.getHeight() - 1, p.getY()));
        // Column 0 is heading 0. With a width of 800, x = 200 gives pi/2.
        dialog.rotationAngle = 2 * Math.PI * x / image.getWidth();
        if (dialog.overlay != null) {
            dialog.overlay.setPosition(new PixelPoint(x, y));
        }
        e.getComponent().repaint();
        dialog.validateInput();
    }
}
