package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The filter button of CalendarFrame's toolbar: shows or hides the search box (the filter) of the chosen tab's
 * table.
 */
class FilterAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final CalendarFrame owner;

	FilterAction(CalendarFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		toggle(owner.getTabs().getSelectedComponent());
	}

	/** Shows or hides the search box of the tab. */
	static void toggle(java.awt.Component tab) {
		// Tabs without a search box are left as they are.
		SearchPanel search = SearchAction.findSearch(tab);
		if (search != null) {
			search.setVisible(!search.isVisible());
			// Laid out again so the table takes up or gives back the box's space.
			search.getParent().revalidate();
		}
	}
}
