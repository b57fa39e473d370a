package media;

/**
 * The sizes a scan's panorama is rendered in: its width in pixels (the height is half of it).
 */
public enum OutputFormat {
    /**
     * Each width is a power of two and the height is half of it, so 8K renders 8192 x 4096.
     */
    _2K("2K", 2048),
    _4K("4K", 4096),
    _8K("8K", 8192);

    private final String name;
    private final int width;

    OutputFormat(String name, int width) {
        this.name = name;
        this.width = width;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    /** The formats' names, in order. */
    public static String[] getAll() {
        OutputFormat[] all = values();
        String[] names = new String[all.length];
        for (int i = 0; i < all.length; i++) {
            // Gives the display name ("2K"), not the constant's name ("_2K").
            names[i] = all[i].name;
        }
        return names;
    }
}
