package unnamed;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The map export button of CalendarFrame's toolbar: writes the calendar view as it is drawn to a PNG image.
 */
class ExportMapAction extends CalendarToolbarAction {
	private static final long serialVersionUID = 1L;

	ExportMapAction(CalendarFrame owner, String name, CalendarFrame frame) {
		super(owner, name, frame);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		useFile(CalendarFrame.thirdFileFilter, true, file -> export(owner.getCalendarPanel(), file));
	}

	/** Draws the view into an image of its size (at least its needed height) and writes it as PNG. */
	static void export(TimeMapper view, File file) throws IOException {
		// A view that has not been laid out has width 0, and BufferedImage rejects sizes below 1.
		int width = Math.max(1, view.getWidth());
		// Uses the larger of the shown height and computeHeight, so content below the visible area
		// is drawn too.
		int height = Math.max(Math.max(1, view.getHeight()), view.computeHeight());
		// Gives a view that was never laid out a size before it is painted.
		if (view.getWidth() <= 0) {
			view.setSize(width, height);
		}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		try {
			view.paint(g);
		} finally {
			// Runs even when paint throws, so the graphics context is always released.
			g.dispose();
		}
		ImageIO.write(image, "png", file);
	}
}
