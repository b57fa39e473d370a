package unnamed;

import java.awt.Component;

/**
 * The help button of {@link OptionDialog}: shows the window's description, which the
 * button carries as its hint, in a message over the window.
 */
class OptionAction extends HelpButtonListener {
	OptionAction(Component owner, String title) {
		// All the behaviour comes from HelpButtonListener; this class only gives it the owner and
		// title.
		super(owner, title);
	}
}
