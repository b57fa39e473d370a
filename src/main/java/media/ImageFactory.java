package media;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

import imaging.Buffer;
import imaging.BufferMode;
import unnamed.ImageWriter;

/**
 * Reads images into buffers; {@link #loader} is the program's reader.
 */
public class ImageFactory {

    /**
     * One shared reader; it has no fields, so sharing it needs no locking.
     */
    public static final ImageFactory loader = new ImageFactory();

    /** The image in the file as a buffer; null when it can't be read (logged). */
    public Buffer load(Path file) {
        BufferedImage image = ImageWriter.read(file.toFile());
        // Always STANDARD, so every loaded image is kept as ARGB ints.
        return Buffer.of(image, BufferMode.STANDARD);
    }
}
