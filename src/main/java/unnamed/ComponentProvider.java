package unnamed;

import java.awt.Component;

/**
 * Gives the component that shows it (DockableView: its view).
 */
public interface ComponentProvider {
	/**
	 * This is the component a caller places in its layout to show this provider.
	 */
	Component getComponent();
}
