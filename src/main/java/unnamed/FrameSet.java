package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import imaging.LoadMode;

/**
 * The images of a capture item: its image files, in name order, the first the FRAME view and the
 * second the AREA view. The resolution is the AREA image's width.
 */
public class FrameSet {

    /** One view of the set, its image read. */
    public static class View {
        private final BufferedImage image;

        View(BufferedImage image) {
            this.image = image;
        }

        public BufferedImage getImage() {
            return image;
        }
    }

    private final List<Path> files;

    private FrameSet(List<Path> files) {
        this.files = files;
    }

    /** The set of the folder's images, or null when it has fewer than two. */
    public static FrameSet of(Path folder) {
        if (folder == null || !Files.isDirectory(folder)) {
            return null;
        }
        // try-with-resources closes the directory listing, even when filtering fails.
        try (Stream<Path> list = Files.list(folder)) {
            // Paths sort by name as text, so "img10.png" comes before "img2.png". Which file is
            // FRAME depends on that order.
            List<Path> images = list.filter(FrameSet::isImage).sorted().collect(Collectors.toList());
            // At least two images are needed, because load and getResolution read index 1.
            return images.size() < 2 ? null : new FrameSet(images);
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            return null;
        }
    }

    private static boolean isImage(Path p) {
        // Lower-cased with Locale.ROOT so ".PNG" matches and the default locale can't change the
        // letters.
        String name = p.getFileName().toString().toLowerCase(java.util.Locale.ROOT);
        return name.endsWith(ImageFormat.PNG.getExtension()) || name.endsWith(ImageFormat.JPG.getExtension()) || name.endsWith(".jpeg");
    }

    /** The view's image, read now. */
    public View load(ViewType type, LoadMode mode) {
        // Only a FRAME base reads the first file; every other view type reads the second.
        File file = files.get(type.getBase() == ViewType.FRAME ? 0 : 1).toFile();
        return new View(ImageWriter.read(file.getPath()));
    }

    /** The width of the AREA image (0 when it can't be read). */
    public int getResolution() {
        // The file is read again on every call; the value is not kept.
        return ImageWriter.readImageSize(files.get(1).toFile()).width;
    }
}
