package imaging;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import Geometry2.Matrix;
import unnamed.AreaPoint;

/**
 * An image's pixels held for processing (ARGB ints): resized, read back as an image, or projected
 * onto a view area.
 */
public class Buffer {

    private final BufferedImage image;

    private Buffer(BufferedImage image) {
        this.image = image;
    }

    /** The image's pixels in a buffer, or null for no image. */
    public static Buffer of(BufferedImage image, BufferMode mode) {
        if (image == null) {
            return null;
        }
        // Redrawn into a new ARGB image, so later changes to the source don't show and getRGB
        // always returns ARGB.
        BufferedImage argb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = argb.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return new Buffer(argb);
    }

    /**
     * The buffer resized to the width (and as high: square), or keeping its aspect ratio.
     */
    public Buffer resize(int width, boolean square) {
        // The width must be positive; height keeps the ratio, rounded and at least 1, so 100 wide
        // from 400x300 gives 75 high.
        int height = square ? width : Math.max(1, (int) Math.round((double) width * image.getHeight() / image.getWidth()));
        BufferedImage resized = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = resized.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        return new Buffer(resized);
    }

    /** The pixels as an image. */
    public BufferedImage toImage() {
        return image;
    }

    /**
     * Projects this buffer's image onto the view area given by its four corners (top left, top
     * right, bottom right, bottom left): the points of the area on a resolution x resolution grid,
     * every step-th, each with the colour of the image at the same place.
     *
     * @param area the area's own image (its size bounds the grid when the resolution is not positive)
     * @param withAlpha whether transparent pixels of the image are kept (otherwise skipped)
     */
    public List<AreaPoint> projectArea(BufferedImage area, int resolution, Object mask, Object depth, List<Matrix> corners, int step,
            boolean withAlpha, String name, Object listener) {
        // Fewer than four corners gives null, not an empty list.
        if (corners == null || corners.size() < 4) {
            return null;
        }
        // The grid size is the resolution, else the area image's width, else this image's width.
        int n = resolution > 0 ? resolution : area != null ? area.getWidth() : image.getWidth();
        int every = Math.max(1, step);
        Matrix tl = corners.get(0);
        Matrix tr = corners.get(1);
        Matrix br = corners.get(2);
        Matrix bl = corners.get(3);
        List<AreaPoint> points = new ArrayList<>();
        // With a step above 1, the last row or column is reached only when n - 1 is a multiple of
        // the step: n 6 with step 2 stops at 4.
        for (int j = 0; j < n; j += every) {
            // v runs from 0 to 1, so n 5 gives 0, 0.25, 0.5, 0.75 and 1; with n 1 the single point
            // sits at the top left corner.
            double v = n > 1 ? (double) j / (n - 1) : 0;
            for (int i = 0; i < n; i += every) {
                double u = n > 1 ? (double) i / (n - 1) : 0;
                // Nearest pixel, so u 1 maps to the last column.
                int px = (int) Math.round(u * (image.getWidth() - 1));
                int py = (int) Math.round(v * (image.getHeight() - 1));
                int color = image.getRGB(px, py);
                // Alpha is the top byte of the ARGB int, and 0 means fully transparent.
                if (!withAlpha && (color >>> 24) == 0) {
                    continue;
                }
                // A bilinear blend of the four corners, so u 0.5 and v 0.5 give their average.
                double x = (1 - v) * ((1 - u) * tl.x + u * tr.x) + v * ((1 - u) * bl.x + u * br.x);
                double y = (1 - v) * ((1 - u) * tl.y + u * tr.y) + v * ((1 - u) * bl.y + u * br.y);
                double z = (1 - v) * ((1 - u) * tl.z + u * tr.z) + v * ((1 - u) * bl.z + u * br.z);
                points.add(new AreaPoint(x, y, z, color));
            }
        }
        return points;
    }
}
