package unnamed;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;

/**
 * Lays its component out again and repaints it when it is resized (SummaryPanel, ImportDialog).
 */
public class ResizeListener extends ComponentAdapter {

	private final Component host;

	public ResizeListener(Component host) {
		this.host = host;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// JComponents get a deferred layout through revalidate; other AWT components are laid out
		// at once with validate.
		if (host instanceof JComponent) {
			((JComponent) host).revalidate();
		} else {
			host.validate();
		}
		host.repaint();
	}
}
