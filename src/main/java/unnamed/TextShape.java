package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A text of AnnotationDialog (which names it TextItem; the form field of that name in
 * ConfigPanelBase is another thing, so AnnotationDialog's uses are renamed to this class):
 * placed with a click, then typed (Enter ends it, Backspace deletes). It is written in the
 * line colour on a box of the fill colour, in lines no wider than its width when one is set.
 */
public class TextShape extends PointItem {
   private final StringBuilder text = new StringBuilder();
   private boolean finished;
   private int width;
   private Rectangle2D bounds;

   public TextShape(AnnotationDialog dialog) {
      super(dialog, DrawMode.TEXTS);
   }

   /** A finished text at a place, in the given colours (the dialog's task message). */
   public void init(String message, Point2D place, Color color, Color background) {
      points.clear();
      points.add(place);
      text.setLength(0);
      text.append(message);
      strokeColor = color;
      fillColor = background;
      strokeWidth = 1;
      fontSize = dialog.getFontSize();
      // An initialised text is finished, so handleKey takes no more keys.
      finished = true;
   }

   /** The width the lines are wrapped at, in image pixels; 0 for no wrapping. */
   public void setWidth(int width) {
      this.width = width;
   }

   public String getText() {
      return text.toString();
   }

   @Override
   protected int getPointCount() {
      return 1;
   }

   @Override
   public boolean isComplete() {
      return finished;
   }

   @Override
   public int getCursorType() {
      return Cursor.TEXT_CURSOR;
   }

   /** Types a key into the text; true when the text took it. */
   public boolean handleKey(KeyEvent e) {
      // Before the text is placed, or once it is finished, no key is taken.
      if (points.isEmpty() || finished) {
         return false;
      }
      if (e.getKeyCode() == KeyEvent.VK_ENTER) {
         // Enter on an empty text keeps typing open, so typing never finishes an empty text; the
         // key is still taken.
         finished = text.length() > 0;
         return true;
      }
      if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
         // Backspace on an empty text is taken but changes nothing.
         if (text.length() > 0) {
            text.setLength(text.length() - 1);
         }
         return true;
      }
      char c = e.getKeyChar();
      // Keys without a character (such as arrows) and control characters (such as tab or escape)
      // are not taken.
      if (c != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(c)) {
         text.append(c);
         return true;
      }
      return false;
   }

   @Override
   protected Shape toShape(Point2D from, Point2D to) {
      // This is only a nominal 1×1 box at the place; the real extent is in bounds, which draw
      // sets.
      return new Rectangle2D.Double(from.getX(), from.getY(), 1, 1);
   }

   @Override
   public boolean isUnderMouse() {
      // bounds exists only after the first draw, so before that the text is never under the mouse.
      return hover != null && bounds != null && bounds.contains(hover);
   }

   @Override
   public void draw(Graphics g, AffineTransform transform, boolean beingDrawn) {
      if (points.isEmpty()) {
         return;
      }
      Point2D place = points.get(0);
      Point2D at = transform.transform(place, null);
      // Only the X scale sizes the font, the wrap width and bounds.
      double scale = transform.getScaleX();
      // Working on a copy keeps the hint, font and colour changes off the caller's graphics; the
      // copy is disposed at the end.
      Graphics2D g2 = (Graphics2D) g.create();
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      // The font is at least 1 point, so it stays valid at tiny zooms; for example, fontSize 12 at
      // scale 0.5 gives 6.
      g2.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(1, (int) Math.round(fontSize * scale))));
      FontMetrics metrics = g2.getFontMetrics();
      // The width is in image pixels and is scaled to screen pixels, so width 200 at scale 1.5
      // wraps at 300. A width of 0 never wraps.
      List<String> lines = wrap(metrics, width > 0 ? (int) (width * scale) : Integer.MAX_VALUE);
      int lineHeight = metrics.getHeight();
      int boxWidth = 0;
      for (String line : lines) {
         boxWidth = Math.max(boxWidth, metrics.stringWidth(line));
      }
      int boxHeight = lines.size() * lineHeight;
      // A null or fully transparent fill draws no box.
      if (fillColor != null && fillColor.getAlpha() > 0) {
         g2.setColor(fillColor);
         // The box has a 2-pixel margin on every side, hence +4 in each direction.
         g2.fillRect((int) at.getX() - 2, (int) at.getY() - 2, boxWidth + 4, boxHeight + 4);
      }
      g2.setColor(strokeColor);
      // drawString takes the baseline, so adding the ascent puts the top of the first line at the
      // place.
      int y = (int) at.getY() + metrics.getAscent();
      for (String line : lines) {
         g2.drawString(line, (int) at.getX(), y);
         y += lineHeight;
      }
      // The blue frame shows only while the text is still being typed.
      if ((beingDrawn || selected) && !finished) {
         g2.setColor(Color.BLUE);
         g2.drawRect((int) at.getX() - 2, (int) at.getY() - 2, boxWidth + 4, boxHeight + 4);
      }
      g2.dispose();
      // Dividing by scale turns the screen box back into place coordinates; for example, a 104 px
      // box at scale 2 gives 52.
      bounds = new Rectangle2D.Double(place.getX(), place.getY(), (boxWidth + 4) / scale, (boxHeight + 4) / scale);
   }

   private List<String> wrap(FontMetrics metrics, int maxWidth) {
      List<String> lines = new ArrayList<>();
      StringBuilder line = new StringBuilder();
      // The -1 limit keeps empty pieces, so repeated and trailing spaces survive the wrap.
      for (String word : text.toString().split(" ", -1)) {
         String candidate = line.length() == 0 ? word : line + " " + word;
         // A line breaks only when it already holds a word, so one word wider than the width
         // stands on its own line unsplit.
         if (line.length() > 0 && metrics.stringWidth(candidate) > maxWidth) {
            lines.add(line.toString());
            line.setLength(0);
            line.append(word);
         } else {
            line.setLength(0);
            line.append(candidate);
         }
      }
      // The last line is always added, so an empty text still gives one empty line and a box one
      // line high.
      lines.add(line.toString());
      return lines;
   }
}
