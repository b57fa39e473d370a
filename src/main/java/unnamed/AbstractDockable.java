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
}
