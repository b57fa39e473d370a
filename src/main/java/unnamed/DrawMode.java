package unnamed;

/**
 * What a drawing tool does. The annotation tools of AnnotationDialog (arrows, rectangles,
 * circles, texts, or no tool) say which settings they use: line width, font size, line colour,
 * fill colour, the menu bar. The items' drawing flags of the scene lists (ConfigPanelBase,
 * NavigationPanel, SharingActions: colour, drawn, drawn in the map or in 3D, centred move) are
 * modes of the same name; they use none of the tool settings.
 */
public enum DrawMode implements Action2 {
   /**
    * The flags are, in order: stroke width, font size, stroke colour, fill colour. Arrows take no
    * fill colour, and texts take a font size but no stroke width.
    */
   ARROWS(true, false, true, false),
   RECTANGLES(true, false, true, true),
   CIRCLES(true, false, true, true),
   TEXTS(false, true, true, true),
   NOTHING(false, false, false, false),
   /**
    * The scene-list flags take none of the tool settings, so all four are false, as for NOTHING.
    */
   CENTER_TRANSLATE(false, false, false, false),
   COLOR(false, false, false, false),
   DRAWN(false, false, false, false),
   DRAWN_IN_MAP(false, false, false, false),
   DRAWN_IN_3D(false, false, false, false);

   private final boolean strokeWidth;
   private final boolean fontSize;
   private final boolean strokeColor;
   private final boolean fillColor;

   DrawMode(boolean strokeWidth, boolean fontSize, boolean strokeColor, boolean fillColor) {
      this.strokeWidth = strokeWidth;
      this.fontSize = fontSize;
      this.strokeColor = strokeColor;
      this.fillColor = fillColor;
   }

   public boolean hasStrokeWidth() {
      return strokeWidth;
   }

   public boolean hasFontSize() {
      return fontSize;
   }

   public boolean hasStrokeColor() {
      return strokeColor;
   }

   public boolean hasFillColor() {
      return fillColor;
   }

   /** No tool has entries of its own in the menu bar. */
   public boolean hasMenuBar() {
      // This is the same for every constant, so a menu bar check never depends on the mode.
      return false;
   }
}
