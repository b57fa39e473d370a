/*
 * Builds an annotation arrow as one path: a shaft between its two points plus two head strokes at
 * the second point.
 */
package unnamed;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

/**
 * An arrow of AnnotationDialog: from its first point to its head at the second.
 */
public class ArrowItem extends PointItem {
   public ArrowItem(AnnotationDialog dialog) {
      super(dialog, DrawMode.ARROWS);
   }

   @Override
   protected int getPointCount() {
      return 2;
   }

   @Override
   protected Shape toShape(Point2D from, Point2D to) {
      Path2D.Double path = new Path2D.Double();
      path.moveTo(from.getX(), from.getY());
      path.lineTo(to.getX(), to.getY());
      double angle = Math.atan2(to.getY() - from.getY(), to.getX() - from.getX());
      // Head length grows with the stroke, e.g. width 2 gives 10 + 2 * 2 = 14 units.
      double head = 10 + 2 * strokeWidth;
      // Each stroke leans 0.4 radians either side of the shaft; subtracting steps back from the
      // tip toward the start.
      for (double side : new double[] { -0.4, 0.4 }) {
         path.moveTo(to.getX(), to.getY());
         path.lineTo(to.getX() - head * Math.cos(angle + side), to.getY() - head * Math.sin(angle + side));
      }
      return path;
   }
}
