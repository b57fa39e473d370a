package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The about button of CalendarFrame's toolbar: opens the about window (AboutFrame) for the frame's
 * application and project folder.
 */
class AboutAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final CalendarFrame owner;

	AboutAction(CalendarFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AppContext3 application = owner.getApplication();
		// Only the title and the folder are filled in. String.valueOf turns a null folder into the
		// text "null".
		LaunchInfo launch = new LaunchInfo(owner.getTitle(), null, String.valueOf(application.getDirectory()), null,
				null, 0, null, null);
		AboutFrame about = new AboutFrame(application.getContext(), owner.getTitle(), launch);
		// Placed over the toolbar's frame before it is shown.
		about.setLocationRelativeTo(owner);
		about.setVisible(true);
	}
}
