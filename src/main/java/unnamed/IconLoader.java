package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Loads the program's icons and images from its resources (folder + file name,
 * looked up on the class path).
 *
 * Other names of the same lookup: {@code load}, {@code loadIcon} and
 * {@code getIcon} (folder, name, size); {@code loadSizedIcon} (name, size).
 *
 * An empty name means "no key": the plain default, a blank transparent icon of
 * the size asked for. A name that no resource answers gets the same blank icon.
 * {@code loadImage} returns null for those, as its callers expect.
 */
public class IconLoader {

	private static final int DEFAULT_SIZE = 16;

	public static ImageIcon load(String folder, String name, int size) {
		if (isEmpty(name)) {
			return blank(size);
		}
		URL url = find(folder, name);
		BufferedImage image = read(url);
		if (image == null) {
			return blank(size);
		}
		// The resource URL's text becomes the icon's description.
		return new ImageIcon(scale(image, size), url.toExternalForm());
	}

	public static ImageIcon loadIcon(String folder, String name, int size) {
		return load(folder, name, size);
	}

	public static ImageIcon getIcon(String folder, String name, int size) {
		return load(folder, name, size);
	}

	public static ImageIcon loadSizedIcon(String name, int size) {
		return load("", name, size);
	}

	public static BufferedImage loadImage(String name) {
		if (isEmpty(name)) {
			return null;
		}
		return read(find("", name));
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static URL find(String folder, String name) {
		String path = name;
		if (!isEmpty(folder)) {
			path = folder.endsWith("/") ? folder + name : folder + '/' + name;
		}
		// Leading slashes are dropped because ClassLoader.getResource takes names without one, so
		// folder "/icons/" and name "a.png" look up "icons/a.png".
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		return IconLoader.class.getClassLoader().getResource(path);
	}

	private static BufferedImage read(URL url) {
		if (url == null) {
			return null;
		}
		try {
			return ImageIO.read(url);
		} catch (IOException e) {
			return null;
		}
	}

	private static Image scale(BufferedImage image, int size) {
		// A size of 0 or below keeps the image as it is, as does an image already that tall.
		if (size <= 0 || image.getHeight() == size) {
			return image;
		}
		// The size is the height and the width follows the aspect ratio, never below 1: a 32x16
		// image asked for 8 becomes 16x8.
		int width = Math.max(1, Math.round(image.getWidth() * (float) size / image.getHeight()));
		return image.getScaledInstance(width, size, Image.SCALE_SMOOTH);
	}

	private static ImageIcon blank(int size) {
		// A size of 0 or below gets a 16 by 16 blank.
		int s = size > 0 ? size : DEFAULT_SIZE;
		return new ImageIcon(new BufferedImage(s, s, BufferedImage.TYPE_INT_ARGB));
	}
}
