/*
 * Draws an annotation rectangle from the two points a user sets, turning any pair of opposite
 * corners into a normalised rectangle shape.
 */
package unnamed;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A rectangle of AnnotationDialog, between two opposite corners.
 */
public class RectangleItem extends PointItem {
   public RectangleItem(AnnotationDialog dialog) {
      super(dialog, DrawMode.RECTANGLES);
   }

   @Override
   protected int getPointCount() {
      return 2;
   }

   @Override
   protected Shape toShape(Point2D from, Point2D to) {
      // The smaller coordinates give the top-left corner and the absolute differences give the
      // size, so the corners can come in any order: from (5,8) to (2,3) gives x 2, y 3, width 3,
      // height 5.
      return new Rectangle2D.Double(Math.min(from.getX(), to.getX()), Math.min(from.getY(), to.getY()),
            Math.abs(to.getX() - from.getX()), Math.abs(to.getY() - from.getY()));
   }
}
