/*
 * Repaints a TimeMapper panel's parent container each time the panel gains keyboard focus; losing
 * focus is ignored.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusRepaintListener implements FocusListener {
  final TimeMapper panel;
  
  FocusRepaintListener(TimeMapper panel) { this.panel = panel; }
  
  @Override
  public void focusLost(FocusEvent e) {}
  
  @Override
  public void focusGained(FocusEvent e) { this.panel.getParent().repaint(); }
}
