package unnamed;

import java.awt.event.ActionEvent;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * The save button of CalendarFrame's toolbar: writes the controller's groups to a plan file (the number of
 * groups, then each group as it writes itself to the project's stream); OpenFileAction reads it back.
 */
class SaveAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	/** The version the groups are written in (the file's own format number). */
	static final String VERSION = "1";

	final CalendarFrame owner;
	final CalendarFrame frame;

	SaveAction(CalendarFrame owner, String name, CalendarFrame frame) {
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
		if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			save(owner.getController(), chooser.getSelectedFile());
		} catch (IOException ex) {
			Log.logger.error(Log.format(ex));
			JOptionPane.showMessageDialog(frame, ex.getMessage(), owner.getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	static void save(AppContext4 controller, File file) throws IOException {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(controller.getItemGroups().size());
			for (ItemGroup group : controller.getItemGroups()) {
				group.writeToFile(out, VERSION, false, file.toPath());
			}
		}
	}
}
