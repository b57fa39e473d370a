/*
 * Paints a fixed BufferedImage into a panel, stretched from the top-left corner to the size
 * ImageWriter.computeScaledSize derives from the image and the panel's current size.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/** Scaled image panel. */
final class ScaledImagePanel extends JPanel
{

	/** Creates a ScaledImagePanel.
	 * @param img image to display. */
	ScaledImagePanel(BufferedImage img)
	{
		this.image = img;
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paint(java.awt.Graphics) */
	@Override
	public void paint(Graphics g)
	{
		super.paint(g);
		Dimension imagePanelSize = this.getSize();
		// Recomputed on every paint so resizing the panel rescales the image; the whole source
		// rectangle maps onto this destination, with black behind transparent pixels.
		Dimension imageSize = ImageWriter.computeScaledSize( image.getWidth(), image.getHeight(), imagePanelSize );
		int width = image.getWidth();
		int height = image.getHeight();
		g.drawImage( image, 0, 0, imageSize.width, imageSize.height, 0, 0, width, height, Color.black, null );
	}

	/** Contained image. */
	private final BufferedImage image;
}
