/*
 * Caches the visible rectangle of the scroll pane's viewport in the TimeMapper panel whenever the
 * viewport reports a change.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ViewportChangeListener implements ChangeListener {
  final TimeMapper panel;
  
  ViewportChangeListener(TimeMapper panel) { this.panel = panel; }
  
  @Override
  public void stateChanged(ChangeEvent evt) {
    // Skipped until the panel has a scroll pane.
    if (this.panel.scrollPane != null)
      this.panel.viewRect = this.panel.scrollPane.getViewport().getViewRect(); 
  }
}
