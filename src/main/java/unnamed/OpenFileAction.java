package unnamed;

import java.awt.event.ActionEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The open button of CalendarFrame's toolbar: opens a plan file (written by SaveAction) into the frame's
 * controller: its groups join the project and a timeline of them becomes the current one.
 */
class OpenFileAction extends CalendarToolbarAction {
	private static final long serialVersionUID = 1L;

	OpenFileAction(CalendarFrame owner, String name, CalendarFrame frame) {
		super(owner, name, frame);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		useFile(CalendarFrame.fourthFileFilter, false, file -> {
			open(owner.getController(), file);
			// The time range is refreshed only after a successful open.
			owner.updateTimeRange();
		});
	}

	/** Reads the plan file's groups into the controller; they form its new current timeline. */
	static TimelineModel open(AppContext4 controller, File file) throws IOException {
		TimelineModel model = new TimelineModel();
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			// The file is an int count followed by that many groups. With a count of 0 or less,
			// the result is an empty timeline.
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				ItemGroup group = new ItemGroup();
				group.readFromFile(in, SaveAction.VERSION);
				// Groups join the controller as they are read. If reading fails partway, those
				// already read stay and the timeline model is left unchanged.
				controller.getItemGroups().add(group);
				model.add(group);
			}
		}
		controller.setTimelineModel(model);
		return model;
	}
}
