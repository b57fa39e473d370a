package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A shape placed point by point with the mouse, in image coordinates: the canvas tells it
 * where the mouse hovers (hoverAt) and where it clicks (placeAt). Until its last point is
 * placed, the hover point stands for it. It takes the dialog's line width and colours when its
 * first point is placed.
 */
public abstract class PointItem extends GraphItem {
   protected final List<Point2D> points = new ArrayList<>();
   protected Point2D hover;
   protected Color strokeColor;
   protected Color fillColor;
   protected int strokeWidth;
   protected int fontSize;

   protected PointItem(AnnotationDialog dialog, DrawMode mode) {
      super(dialog, mode);
   }

   /** How many points the shape has. */
   protected abstract int getPointCount();

   /** The shape on the screen, from its first point to its second. */
   protected abstract Shape toShape(Point2D from, Point2D to);

   public void hoverAt(Point2D point) {
      hover = point;
   }

   public void placeAt(Point2D point) {
      // Clicks after the shape is complete are ignored.
      if (points.size() >= getPointCount()) {
         return;
      }
      // The style is taken once, at the first point, so later dialog changes don't restyle this
      // shape.
      if (points.isEmpty()) {
         strokeColor = dialog.getStrokeColor();
         fillColor = dialog.getFillColor();
         strokeWidth = dialog.getStrokeWidth();
         fontSize = dialog.getFontSize();
      }
      points.add(point);
   }

   @Override
   public boolean isComplete() {
      return points.size() >= getPointCount();
   }

   @Override
   public boolean isUnderMouse() {
      // A placed point is needed. The hover point never stands in for the second point here.
      if (hover == null || points.isEmpty()) {
         return false;
      }
      Point2D from = points.get(0);
      Point2D to = points.size() > 1 ? points.get(1) : from;
      // The box around the first two points is widened by the stroke width, at least 4. For
      // example, points (10,10) and (20,30) with width 2 take hovers from (6,6) to (24,34).
      double margin = Math.max(4, strokeWidth);
      double x = Math.min(from.getX(), to.getX()) - margin;
      double y = Math.min(from.getY(), to.getY()) - margin;
      double w = Math.abs(to.getX() - from.getX()) + 2 * margin;
      double h = Math.abs(to.getY() - from.getY()) + 2 * margin;
      return hover.getX() >= x && hover.getX() <= x + w && hover.getY() >= y && hover.getY() <= y + h;
   }

   @Override
   public void draw(Graphics g, AffineTransform transform, boolean beingDrawn) {
      if (points.isEmpty()) {
         return;
      }
      Point2D from = transform.transform(points.get(0), null);
      // While being drawn with one point, the hover point stands for the second. Otherwise a lone
      // point draws as a zero-size shape.
      Point2D last = points.size() > 1 ? points.get(1) : (beingDrawn && hover != null ? hover : points.get(0));
      Point2D to = transform.transform(last, null);
      // A copy of the graphics, so the stroke, colour and hints set here don't reach the caller;
      // it is disposed at the end.
      Graphics2D g2 = (Graphics2D) g.create();
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      // The width follows the view's x scale, so it keeps its image size on screen, and is never
      // under 1 pixel. For example, width 2 at scale 0.25 is drawn as 1.
      float width = (float) (strokeWidth * transform.getScaleX());
      g2.setStroke(new BasicStroke(Math.max(1f, width), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
      Shape shape = toShape(from, to);
      // Fill only when a colour is set, it is not fully transparent, and the mode allows a fill.
      // The outline is drawn over it.
      if (fillColor != null && fillColor.getAlpha() > 0 && getMode().hasFillColor()) {
         g2.setColor(fillColor);
         g2.fill(shape);
      }
      g2.setColor(strokeColor);
      g2.draw(shape);
      // Handles are 6-pixel squares centred on the first and second screen points.
      if (beingDrawn || selected) {
         g2.setStroke(new BasicStroke(1f));
         g2.setColor(Color.BLUE);
         g2.drawRect((int) from.getX() - 3, (int) from.getY() - 3, 6, 6);
         g2.drawRect((int) to.getX() - 3, (int) to.getY() - 3, 6, 6);
      }
      g2.dispose();
   }
}
