/*
 * A Swing button that paints its current colour as an inset swatch and, when clicked, opens a
 * colour chooser. A chosen colour is stored, repainted and then announced to the colour listeners,
 * which are kept apart from the button's ordinary action listeners.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * A button that shows a colour and lets the user choose another; its colour listeners hear of
 * each new colour.
 */
public class ColorButton extends JButton {
   private static final long serialVersionUID = 1L;

   private Color color = Color.BLACK;
   private final List<ActionListener> colorListeners = new ArrayList<>();

   public ColorButton() {
      setPreferredSize(new Dimension(28, 22));
      setFocusable(false);
      // The chooser returns null on cancel, so the colour stays as it was and no listener is told.
      addActionListener(e -> {
         Color chosen = JColorChooser.showDialog(this, getToolTipText(), color);
         if (chosen != null) {
            setColor(chosen);
            fireColorChanged();
         }
      });
   }

   public Color getColor() {
      return color;
   }

   /**
    * Colour listeners are not told of this change; only a choice made in the chooser fires them. A
    * null colour makes paintComponent skip the swatch.
    */
   public void setColor(Color color) {
      this.color = color;
      repaint();
   }

   public void addColorListener(ActionListener listener) {
      colorListeners.add(listener);
   }

   public void removeColorListener(ActionListener listener) {
      colorListeners.remove(listener);
   }

   private void fireColorChanged() {
      ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
      // Loops over a copy, so a listener may add or remove listeners during the event without a
      // ConcurrentModificationException.
      for (ActionListener listener : new ArrayList<>(colorListeners)) {
         listener.actionPerformed(event);
      }
   }

   @Override
   protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      if (color != null) {
         g.setColor(color);
         // The swatch is inset 5 pixels on each side, so the 28x22 preferred size fills 18x12. The
         // border uses 11 because drawRect covers width plus one pixel.
         g.fillRect(5, 5, getWidth() - 10, getHeight() - 10);
         g.setColor(Color.DARK_GRAY);
         g.drawRect(5, 5, getWidth() - 11, getHeight() - 11);
      }
   }
}
