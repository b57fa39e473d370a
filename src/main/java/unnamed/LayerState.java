package unnamed;

/**
 * Where a raster layer's image file is: INCOMPLETE (not imported yet: the path is the file the
 * user chose), RAW (imported into the document, not published), PUBLISHED (published with it).
 */
public enum LayerState {
   /**
    * The constants run in the order a layer's file moves through them.
    */
   INCOMPLETE,
   RAW,
   PUBLISHED
}
