/*
 * Relays component events to a TimeMapper panel: resize and show rebuild its layout and then
 * repaint, a move only repaints, and hide is ignored.
 */
package unnamed;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class ComponentRepaintListener implements ComponentListener {
  final TimeMapper panel;
  
  ComponentRepaintListener(TimeMapper panel) { this.panel = panel; }
  
  @Override
  public void componentResized(ComponentEvent e) {
    this.panel.updateLayout();
    this.panel.repaint();
    // Only resize also repaints the parent container, and this throws if the panel has no parent.
    this.panel.getParent().repaint();
  }
  
  @Override
  public void componentHidden(ComponentEvent e) {}
  
  @Override
  public void componentShown(ComponentEvent e) {
    this.panel.updateLayout();
    this.panel.repaint();
  }
  
  @Override
  public void componentMoved(ComponentEvent e) { this.panel.repaint(); }
}
