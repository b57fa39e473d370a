package unnamed;

import java.awt.Component;

import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;

/**
 * A dockable view of an editor window (ParentWindow): a docking-frames dockable with its place in the docking
 * layout (its path), the application it shows (its owner), the buttons it offers in its title bar, and the file
 * its own layout is kept in.
 */
public abstract class AbstractDockable extends DefaultDockable {
	private final ParentWindow parent;
	private final Path path;

	/**
	 * The path may be null; initialize then leaves the title as it is.
	 */
	protected AbstractDockable(ParentWindow parent, Path path) {
		this.parent = parent;
		this.path = path;
	}

	public ParentWindow getParentWindow() {
		return parent;
	}

	/** The dockable's place in the docking layout. */
	public Path getPath() {
		return path;
	}

	/** The application the view shows: its editor window's. */
	public AppContext3 getOwner() {
		return parent.getAppContext();
	}

	/** Readies the dockable before its content is added: its title is its path's last segment. */
	protected void initialize() {
		// An empty or null path has no last segment, so the title is left unset.
		if (path != null && path.getSegmentCount() > 0) {
			setTitleText(path.getLastSegment());
		}
	}

	/** The buttons of the dockable's title bar. */
	protected abstract DefaultDockActionSource createActionSource();

	/** The file the dockable's own layout is kept in; null for a dockable without one. */
	protected java.nio.file.Path getFilePath() {
		return null;
	}

	/** The component that shows the dockable's content: its content pane unless it says otherwise. */
	public Component getDisplayComponent() {
		return getContentPane();
	}

	// DockableView: the view the dockable shows, which it lets go (disposeView) and takes
	// back (restore); its editor window knows it (bindParent); the view's events reach it (onEvent).

	/** The view the dockable shows: the first component of its content, or null. */
	public Component getView() {
		// Only the first component counts as the view. An empty content pane gives null.
		return getContentPane().getComponentCount() == 0 ? null : getContentPane().getComponent(0);
	}

	/** Lets the view go: the dockable's content is emptied. */
	public void disposeView() {
		// The pane is revalidated and repainted after removeAll, so the removed view is not still
		// drawn.
		getContentPane().removeAll();
		getContentPane().revalidate();
		getContentPane().repaint();
	}

	/** Takes the view back into the dockable's content. */
	public void restore() {
		Component view = getView();
		// The view is only added when it sits outside the content pane, so it is never added
		// twice.
		if (view != null && view.getParent() != getContentPane()) {
			add(view);
			getContentPane().revalidate();
		}
	}

	/** Makes the dockable known to its editor window. */
	protected void bindParent(ParentWindow window) {
		// A null window is ignored.
		if (window != null) {
			window.addDockable(this);
		}
	}

	/** The file the dockable's layout is kept in (getFilePath's other name). */
	protected java.nio.file.Path getStoragePath() {
		// This follows getFilePath, so subclasses change the storage file by overriding that
		// method.
		return getFilePath();
	}

	/** An event of the view; the plain dockable has nothing to do with it. */
	public void onEvent(DockEvent event) {
	}
}
