package unnamed;

import java.awt.Window;

/**
 * Keeps track of which of the program's own windows has the focus: the
 * windows' focus listeners report to it (DialogFocusListener, PanelFocusListener).
 */
public class FocusTracker {
	private Window focused = null;

	public void windowFocused(Window window) {
		this.focused = window;
	}

	/**
	 * Clears only if this window is the one recorded. A lost-focus event that arrives after the
	 * next window's gained-focus event leaves the new window in place.
	 */
	public void windowUnfocused(Window window) {
		if (this.focused == window) {
			this.focused = null;
		}
	}
}
