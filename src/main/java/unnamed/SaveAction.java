package unnamed;

import java.awt.event.ActionEvent;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The save button of CalendarFrame's toolbar: writes the controller's groups to a plan file (the number of
 * groups, then each group as it writes itself to the project's stream); OpenFileAction reads it back.
 */
class SaveAction extends CalendarToolbarAction {
	private static final long serialVersionUID = 1L;

	/** The version the groups are written in (the file's own format number). */
	static final String VERSION = "1";

	SaveAction(CalendarFrame owner, String name, CalendarFrame frame) {
		super(owner, name, frame);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The writing itself is done by save, for the file chosen through useFile with the plan
		// filter.
		useFile(CalendarFrame.fourthFileFilter, true, file -> save(owner.getController(), file));
	}

	static void save(AppContext4 controller, File file) throws IOException {
		// FileOutputStream replaces any existing file, and try-with-resources closes the stream
		// even when a group fails to write.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			// The count comes first so a reader knows how many groups follow.
			out.writeInt(controller.getItemGroups().size());
			for (ItemGroup group : controller.getItemGroups()) {
				group.writeToFile(out, VERSION, false, file.toPath());
			}
		}
	}
}
