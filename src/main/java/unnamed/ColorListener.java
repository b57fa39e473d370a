package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/**
 * The flag check of DockableView's title bar (the name comes from the view's listeners, whose
 * names are shifted against the checks they sit on): a change made by the user toggles the view's flag.
 */
public class ColorListener implements SelectableDockActionListener {
	private final DockableView view;

	public ColorListener(DockableView view) {
		this.view = view;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		// Only a change made by the user toggles the flag. While the view sets the check itself
		// (updating), toggling would flip the flag back.
		if (!view.updating) {
			view.toggleFlag();
		}
	}
}
