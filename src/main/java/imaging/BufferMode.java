package imaging;

/**
 * How a Buffer keeps its image's pixels: STANDARD, as ARGB ints.
 */
public enum BufferMode {
    /**
     * The only mode there is; ImageFactory.load always asks for it.
     */
    STANDARD
}
