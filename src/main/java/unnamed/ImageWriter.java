package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Image file helpers.
 */
public class ImageWriter {

    /**
     * Writes the image to the file in the given format.
     */
    public static void write(BufferedImage image, File file, ImageFormat format) throws IOException {
        // ImageIO.write returns false, rather than throwing, when no writer takes the format name;
        // that case becomes an IOException here.
        if (!ImageIO.write(image, format.getFormatName(), file)) {
            throw new IOException("No writer for " + format + ": " + file);
        }
    }

    /**
     * The size of a w x h image scaled to fit the box, keeping its aspect ratio.
     */
    public static Dimension computeScaledSize(int w, int h, Dimension box) {
        // A side of 0 or less gives 0 x 0 rather than dividing by zero.
        if (w <= 0 || h <= 0) return new Dimension(0, 0);
        // The smaller ratio makes the image fit both ways: 400x200 into a 100x100 box gives
        // 100x50.
        double scale = Math.min(box.getWidth() / w, box.getHeight() / h);
        return new Dimension((int) Math.round(w * scale), (int) Math.round(h * scale));
    }

    // View settings, patch dialog: an image's size without reading its pixels, a colour's alpha.

    /** The size of the image in the file, read from its header; 0 x 0 if it can't be read. */
    public static Dimension readImageSize(File file) {
        // createImageInputStream gives null when no stream can be made for the file; that case,
        // like a file no reader knows, ends at 0 x 0.
        try (javax.imageio.stream.ImageInputStream in = ImageIO.createImageInputStream(file)) {
            if (in != null) {
                java.util.Iterator<javax.imageio.ImageReader> readers = ImageIO.getImageReaders(in);
                if (readers.hasNext()) {
                    javax.imageio.ImageReader reader = readers.next();
                    try {
                        reader.setInput(in);
                        // Only the first reader found is asked, and only about the file's first
                        // image.
                        return new Dimension(reader.getWidth(0), reader.getHeight(0));
                    } finally {
                        // The reader is disposed whether or not the size could be read.
                        reader.dispose();
                    }
                }
            }
        } catch (IOException e) {
            Log.logger.debug(Log.stackTrace(e));
        }
        return new Dimension(0, 0);
    }

    /** The colour's alpha, 0 to 255. */
    public static int alphaOf(java.awt.Color color) {
        return color.getAlpha();
    }

    /**
     * Writes the image to the file in the given format; false when it can't be written (the
     * reason is logged).
     */
    public static boolean write(BufferedImage image, java.nio.file.Path file, ImageFormat format) {
        try {
            write(image, file.toFile(), format);
            return true;
        } catch (IOException | RuntimeException e) {
            Log.logger.error(Log.describe(e));
            return false;
        }
    }

    /** The image scaled to w x h; hint is the java.awt.Image scaling hint (Image.SCALE_SMOOTH ...). */
    public static BufferedImage scale(BufferedImage image, int w, int h, int hint) {
        // Type 0 is TYPE_CUSTOM, which can't be used to create an image, so such images are scaled
        // into ARGB instead.
        BufferedImage scaled = new BufferedImage(w, h, image.getType() == 0 ? BufferedImage.TYPE_INT_ARGB : image.getType());
        java.awt.Graphics2D g = scaled.createGraphics();
        // getScaledInstance only gives an Image; drawing it into a new buffer is what makes the
        // result a BufferedImage.
        g.drawImage(image.getScaledInstance(w, h, hint), 0, 0, null);
        g.dispose();
        return scaled;
    }

    // The kernel benchmark: an image read from a file name, as ARGB ints, written to a file name.

    /** The image in the file, or null when it can't be read (logged). */
    public static BufferedImage read(String file) {
        try {
            return ImageIO.read(new File(file));
        } catch (IOException e) {
            Log.logger.error(file + ": " + Log.describe(e));
            return null;
        }
    }

    /** The image as a TYPE_INT_ARGB image (the same one if it is one already); null for null. */
    public static BufferedImage toBufferedImage(java.awt.Image image) {
        // An ARGB BufferedImage is returned itself, not copied, so changing the result changes the
        // argument.
        if (image == null || image instanceof BufferedImage && ((BufferedImage) image).getType() == BufferedImage.TYPE_INT_ARGB) {
            return (BufferedImage) image;
        }
        // Any other image, BufferedImages of other types included, is drawn into a new ARGB image
        // of the same size.
        BufferedImage argb = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = argb.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return argb;
    }

    /** Writes the image to the file name in the given format; false when it can't be written (logged). */
    public static boolean write(BufferedImage image, String file, ImageFormat format) {
        return write(image, new File(file).toPath(), format);
    }

    /** readImageSize's other name (RasterLayer). */
    public static Dimension getImageSize(File file) {
        return readImageSize(file);
    }

    /** The image in the file, or null when it can't be read (logged). */
    public static BufferedImage read(File file) {
        return read(file.getPath());
    }
}
