package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Image helpers.
 */
public class ImageUtils {

	private ImageUtils() {
	}

	/**
	 * The image at the URL scaled to size x size; an empty image of that size when there is no URL or no image
	 * there.
	 */
	public static Image loadScaled(URL url, int size) {
		BufferedImage image = null;
		if (url != null) {
			try {
				// A read failure is only logged at debug level; the caller gets the blank image
				// instead.
				image = ImageIO.read(url);
			} catch (IOException e) {
				Log.logger.debug(Log.describe(e));
			}
		}
		if (image == null) {
			return new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		}
		// Squeezed to a square whatever the image's shape.
		return image.getScaledInstance(size, size, Image.SCALE_SMOOTH);
	}
}
