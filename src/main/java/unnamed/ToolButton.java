package unnamed;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

/**
 * A tool button of AnnotationDialog: choosing it drops the shape left unfinished by the last
 * tool and makes its drawing mode the dialog's tool.
 */
public class ToolButton extends JToggleButton {
   private static final long serialVersionUID = 1L;

   private final DrawMode mode;

   public ToolButton(String text, AnnotationDialog dialog, ButtonGroup group, DrawMode mode) {
      super(text);
      this.mode = mode;
      setFocusable(false);
      addActionListener(e -> {
         if (isSelected()) {
            dialog.removeDoneShapes();
            dialog.selectTool(mode);
         } else {
            group.clearSelection();
            dialog.removeDoneShapes();
         }
      });
   }

   public DrawMode getMode() {
      return mode;
   }
}
