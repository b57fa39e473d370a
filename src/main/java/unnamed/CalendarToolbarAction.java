package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;

/**
 * A button of CalendarFrame's toolbar: the frame it acts for (owner) and the frame its dialogs and windows are
 * shown over (frame). The file buttons (OpenFileAction, LoadDataAction, ExportMapAction, SaveAction) ask for one
 * file and use it (useFile); the view buttons (ModelViewAction, RadarViewAction) show a view in a window of its
 * own (showView).
 */
abstract class CalendarToolbarAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final CalendarFrame owner;
	final CalendarFrame frame;

	CalendarToolbarAction(CalendarFrame owner, String name, CalendarFrame frame) {
		super(name);
		this.owner = owner;
		this.frame = frame;
	}

	/** What a file button does with the chosen file. */
	interface FileUse {
		void use(File file) throws IOException;
	}

	/**
	 * Asks for one file of the filter (with save in a save dialog, else in an open dialog) and uses it; a failure
	 * is logged and its message shown over the frame.
	 */
	void useFile(FileFilter filter, boolean save, FileUse use) {
		FileChooser chooser = new FileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.addChoosableFileFilter(filter);
		chooser.setFileFilter(filter);
		// Cancelling or closing the dialog does nothing.
		if ((save ? chooser.showSaveDialog(frame) : chooser.showOpenDialog(frame)) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			use.use(chooser.getSelectedFile());
		} catch (IOException | java.io.UncheckedIOException ex) {
			Log.logger.error(Log.format(ex));
			JOptionPane.showMessageDialog(frame, ex.getMessage(), owner.getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Shows the view, in its scroll pane, in a window of its own, which the frame's clock keeps drawing. */
	void showView(TimeMapper view, JScrollPane scroll) {
		view.setScrollPane(scroll);
		// The width follows the owner's width at the time of the call; later resizes do not change
		// it.
		view.setPreferredSize(new Dimension(owner.getWidth(), view.computeHeight()));
		// Registers the view with the frame's refresh task, so the frame's clock keeps redrawing
		// it.
		owner.getRefreshTask().addListener(view);
		JFrame window = new JFrame(owner.getTitle());
		// Closing the window disposes only this window, not the program.
		window.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		window.getContentPane().add(scroll);
		window.pack();
		window.setLocationRelativeTo(frame);
		window.setVisible(true);
	}
}
