/*
 * Holds a ComponentHost and ignores show events, since componentShown has an empty body.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class VisibilityAdapter2 extends ComponentAdapter {

	final ComponentHost owner;

	VisibilityAdapter2(ComponentHost owner) {
		this.owner = owner;
	}

	@Override
	public void componentShown(ComponentEvent e) {
	}
}
