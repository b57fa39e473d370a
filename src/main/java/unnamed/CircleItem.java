/*
 * A two-point circle for the annotation dialog: the first point is the centre, the distance to the
 * second is the radius, and the whole disk plus a margin counts as under the mouse.
 */
package unnamed;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/**
 * A circle of AnnotationDialog: its centre, then a point of its edge.
 */
public class CircleItem extends PointItem {
   public CircleItem(AnnotationDialog dialog) {
      super(dialog, DrawMode.CIRCLES);
   }

   @Override
   protected int getPointCount() {
      return 2;
   }

   @Override
   protected Shape toShape(Point2D from, Point2D to) {
      // For example, centre (10, 10) and edge (13, 14) give r = 5, so the bounding box starts at
      // (5, 5) with side 10.
      double r = from.distance(to);
      return new Ellipse2D.Double(from.getX() - r, from.getY() - r, 2 * r, 2 * r);
   }

   @Override
   public boolean isUnderMouse() {
      // Without a hover position or a second point there is no radius yet, so the parent's test
      // decides.
      if (hover == null || points.size() < 2) {
         return super.isUnderMouse();
      }
      // The margin is the stroke width, but never less than 4.
      return hover.distance(points.get(0)) <= points.get(0).distance(points.get(1)) + Math.max(4, strokeWidth);
   }
}
