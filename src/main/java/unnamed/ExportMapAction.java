package unnamed;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * The map export button of CalendarFrame's toolbar: writes the calendar view as it is drawn to a PNG image.
 */
class ExportMapAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final CalendarFrame owner;
	final CalendarFrame frame;

	ExportMapAction(CalendarFrame owner, String name, CalendarFrame frame) {
		super(name);
		this.owner = owner;
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FileChooser chooser = new FileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.addChoosableFileFilter(CalendarFrame.thirdFileFilter);
		chooser.setFileFilter(CalendarFrame.thirdFileFilter);
		if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			export(owner.getCalendarPanel(), chooser.getSelectedFile());
		} catch (IOException ex) {
			Log.logger.error(Log.format(ex));
			JOptionPane.showMessageDialog(frame, ex.getMessage(), owner.getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Draws the view into an image of its size (at least its needed height) and writes it as PNG. */
	static void export(TimeMapper view, File file) throws IOException {
		int width = Math.max(1, view.getWidth());
		int height = Math.max(Math.max(1, view.getHeight()), view.computeHeight());
		if (view.getWidth() <= 0) {
			view.setSize(width, height);
		}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		try {
			view.paint(g);
		} finally {
			g.dispose();
		}
		ImageIO.write(image, "png", file);
	}
}
