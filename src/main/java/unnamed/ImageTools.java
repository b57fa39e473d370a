package unnamed;

import java.awt.image.BufferedImage;

/**
 * Image helpers of the scan import.
 */
public class ImageTools {

    /** The width of previews. */
    public static final int PREVIEW_WIDTH = 800;

    /** The image scaled down to the preview width (kept as it is when not wider). */
    public static BufferedImage toPreview(BufferedImage image) {
        if (image.getWidth() <= PREVIEW_WIDTH) {
            return image;
        }
        // The height keeps the ratio in integer arithmetic, at least 1 pixel: 1600x900 gives
        // 800x450.
        int h = Math.max(1, image.getHeight() * PREVIEW_WIDTH / image.getWidth());
        return ImageWriter.scale(image, PREVIEW_WIDTH, h, java.awt.Image.SCALE_SMOOTH);
    }
}
