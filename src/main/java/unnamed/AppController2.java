package unnamed;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * The controller of the editor window (ParentWindow) for its tool bar (ToolbarPanel): the window that handles
 * the buttons' commands, its dockable views and their dock state, the side bar, and the editor/viewer mode.
 */
public final class AppController2 {
	/**
	 * Replaced by setWindow. The handlers and the application returned afterwards are the new
	 * window.
	 */
	private static ParentWindow window = new ParentWindow();
	private static final List<Dockable> dockables = new ArrayList<Dockable>();
	private static boolean docked = true;
	private static boolean sidebarShown = true;

	private AppController2() {
	}

	public static void setWindow(ParentWindow parentWindow) {
		window = parentWindow;
	}

	/** The window the tool bar's buttons report to. */
	public static ActionListener getActionHandler() {
		return window;
	}

	/** The application side of the window (its registration and its extra mode). */
	public static ParentWindow getApplication() {
		return window;
	}

	public static List<Dockable> getDockables() {
		return dockables;
	}

	public static Dockable getDockable(int index) {
		return dockables.get(index);
	}

	public static void addDockable(Dockable dockable) {
		dockables.add(dockable);
	}

	public static boolean getDockState() {
		return docked;
	}

	/** Docks (true) or undocks the dockable views. */
	public static void applyDockState(boolean dock) {
		// The flag is set before the loop, so getDockState already reports the new state while the
		// dockables switch.
		docked = dock;
		for (Dockable dockable : dockables) {
			if (dock) {
				dockable.dock();
			} else {
				dockable.undock();
			}
		}
	}

	/** Shows or hides the window's side bar (the left part of its split pane). */
	public static void toggleSidebar() {
		// The flag flips even when the split pane has no left component.
		sidebarShown = !sidebarShown;
		javax.swing.JSplitPane split = window.getSplitPane();
		if (split.getLeftComponent() != null) {
			split.getLeftComponent().setVisible(sidebarShown);
			// The divider is laid out again so the other side takes up the space.
			split.resetToPreferredSizes();
		}
	}

	public static boolean isSidebarShown() {
		return sidebarShown;
	}

	/** The window's mode: the viewer (true) or the editor (false). */
	public static void setMode(boolean viewer) {
		// Viewer maps to mode 1, editor to mode 0.
		window.applyMode(viewer ? 1 : 0, null);
	}
}
