package unnamed;

import java.awt.Color;

/**
 * The drawing settings of AnnotationDialog's tools: line width, font size, line (and text)
 * colour and fill colour. The dialog keeps one for all its windows, so a new window starts
 * with the last settings.
 */
public class ToolSettings {
   public int strokeWidth = 3;
   public int fontSize = 16;
   public Color strokeColor = Color.RED;
   public Color fillColor = new Color(255, 255, 255, 0);
}
