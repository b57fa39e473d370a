package unnamed;

import java.awt.Component;

/**
 * The help button of {@link EntryEditDialog}: shows the window's description, which the
 * button carries as its hint, in a message over the window.
 */
class ActionHandler extends HelpButtonListener {
	ActionHandler(Component owner, String title) {
		// All of the behaviour comes from HelpButtonListener.
		super(owner, title);
	}
}
