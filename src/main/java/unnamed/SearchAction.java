package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The search button of CalendarFrame's toolbar: puts the cursor into the search box of the chosen tab's table.
 */
class SearchAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final CalendarFrame owner;

	SearchAction(CalendarFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// With no tab selected this is null, findSearch returns null, and nothing happens.
		SearchPanel search = findSearch(owner.getTabs().getSelectedComponent());
		if (search != null) {
			// The panel may be hidden, and it must be shown before it can take focus.
			search.setVisible(true);
			search.textField.requestFocusInWindow();
		}
	}

	/** The first search box in the component (depth first), or null. */
	static SearchPanel findSearch(Component component) {
		if (component instanceof SearchPanel) {
			return (SearchPanel) component;
		}
		if (component instanceof Container) {
			// Children are searched in their container order, so the first panel found wins.
			for (Component child : ((Container) component).getComponents()) {
				SearchPanel search = findSearch(child);
				if (search != null) {
					return search;
				}
			}
		}
		return null;
	}
}
