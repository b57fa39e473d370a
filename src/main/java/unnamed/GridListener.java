package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/**
 * The colour check of DockableView's title bar (the name comes from the view's listeners, whose
 * names are shifted against the checks they sit on): a change made by the user toggles the view's colour.
 */
public class GridListener implements SelectableDockActionListener {
	private final DockableView view;

	public GridListener(DockableView view) {
		this.view = view;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		// The view sets updating while it sets the check itself, so only a change made by the user
		// toggles the colour.
		if (!view.updating) {
			view.toggleColor();
		}
	}
}
