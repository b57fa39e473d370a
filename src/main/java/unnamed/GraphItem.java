package unnamed;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.nio.file.Path;

/**
 * A shape drawn over AnnotationDialog's image (arrow, rectangle, circle, text). It is drawn in
 * the image's coordinates through the view transform of the canvas; the one being drawn is
 * drawn with its handles. A shape is complete once all its points are placed.
 */
public abstract class GraphItem {
   protected final AnnotationDialog dialog;
   private final DrawMode mode;
   protected boolean selected;

   protected GraphItem(AnnotationDialog dialog, DrawMode mode) {
      this.dialog = dialog;
      this.mode = mode;
   }

   /** Draws the shape; beingDrawn marks the shape that the user is placing or has selected. */
   public abstract void draw(Graphics g, AffineTransform transform, boolean beingDrawn);

   public abstract boolean isComplete();

   /** Whether the mouse is over the shape now. */
   public abstract boolean isUnderMouse();

   /**
    * Every shape can be selected unless a subclass says otherwise.
    */
   public boolean isSelectable() {
      return true;
   }

   /** Makes the shape the selected one (Delete removes it). */
   public void select() {
      selected = true;
   }

   /**
    * After a move or a click of the mouse: once the shape is complete, the tool goes on with a
    * new shape of the same kind.
    */
   public void updateState() {
      // Only the shape that is the current tool hands over, and not while a shape is awaited.
      // selectTool then goes on with a new shape of this mode.
      if (isComplete() && dialog.currentTool == this && !dialog.awaitingShape) {
         // The finished shape stops being the selected one before the tool moves on.
         selected = false;
         dialog.selectTool(mode);
      }
   }

   public DrawMode getMode() {
      return mode;
   }

   /** The file the shape goes to: the dialog's last save path. */
   public Path getPath() {
      return dialog.getLastPath();
   }

   public int getCursorType() {
      return Cursor.CROSSHAIR_CURSOR;
   }
}
