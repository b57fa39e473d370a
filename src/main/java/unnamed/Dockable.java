package unnamed;

import java.awt.Container;

/**
 * A view of the editor window that can be docked into it or float in a window of its own (the 3D view):
 * ToolbarPanel's dock toggle docks and undocks it.
 */
public interface Dockable {
	/**
	 * ToolbarPanel's dock toggle switches between these two states.
	 */
	void dock();

	void undock();

	/** The container it is docked in, or null while it floats. */
	Container getDockParent();
}
