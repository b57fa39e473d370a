package unnamed;

import java.awt.event.ActionEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * The open button of CalendarFrame's toolbar: opens a plan file (written by SaveAction) into the frame's
 * controller: its groups join the project and a timeline of them becomes the current one.
 */
class OpenFileAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final CalendarFrame owner;
	final CalendarFrame frame;

	OpenFileAction(CalendarFrame owner, String name, CalendarFrame frame) {
		super(name);
		this.owner = owner;
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FileChooser chooser = new FileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.addChoosableFileFilter(CalendarFrame.fourthFileFilter);
		chooser.setFileFilter(CalendarFrame.fourthFileFilter);
		if (chooser.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			open(owner.getController(), chooser.getSelectedFile());
			owner.updateTimeRange();
		} catch (IOException ex) {
			Log.logger.error(Log.format(ex));
			JOptionPane.showMessageDialog(frame, ex.getMessage(), owner.getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Reads the plan file's groups into the controller; they form its new current timeline. */
	static TimelineModel open(AppContext4 controller, File file) throws IOException {
		TimelineModel model = new TimelineModel();
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				ItemGroup group = new ItemGroup();
				group.readFromFile(in, SaveAction.VERSION);
				controller.getItemGroups().add(group);
				model.add(group);
			}
		}
		controller.setTimelineModel(model);
		return model;
	}
}
