package unnamed;

/**
 * The image file formats the program writes and reads, each with its file extension.
 */
public enum ImageFormat {
    PNG(".png", "png"),
    /**
     * The second value is the ImageIO format name, which for JPG is "jpeg", not the extension's
     * "jpg".
     */
    JPG(".jpg", "jpeg");

    private final String extension;
    private final String formatName;

    ImageFormat(String extension, String formatName) {
        this.extension = extension;
        this.formatName = formatName;
    }

    /** The file extension, with its dot. */
    public String getExtension() {
        return extension;
    }

    /** The name ImageIO knows the format by. */
    public String getFormatName() {
        return formatName;
    }

    /** The format named by a command (the format's name, as its radio button gives it); PNG for any other. */
    public static ImageFormat fromCommand(String command) {
        for (ImageFormat format : values()) {
            // Matches the constant's name with case kept, "PNG" or "JPG". Anything else, null
            // included, gives PNG.
            if (format.toString().equals(command)) {
                return format;
            }
        }
        return PNG;
    }

    /** The format of a file, by its extension; PNG for any other extension. */
    public static ImageFormat fromFile(java.io.File file) {
        // Lower-cased in the root locale, so "IMG.JPG" matches too and no locale's casing rules
        // change the letters.
        String name = file.getName().toLowerCase(java.util.Locale.ROOT);
        if (name.endsWith(JPG.extension) || name.endsWith(".jpeg")) {
            return JPG;
        }
        return PNG;
    }

    /** The extension, with its dot (getExtension's other name). */
    public String extension() {
        return extension;
    }

    /** A chooser filter for the format's files. */
    public javafx.stage.FileChooser.ExtensionFilter getFilter() {
        // The filter is described by the constant's name, e.g. "PNG" with "*.png".
        return new javafx.stage.FileChooser.ExtensionFilter(name(), "*" + extension);
    }
}
