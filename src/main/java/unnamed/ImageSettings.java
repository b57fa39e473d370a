package unnamed;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import Geometry2.Matrix;
import Geometry2.Point3f;
import Geometry2.Vector3;

/**
 * The settings of an item's image export: where the images go and what they
 * are called, the frame and plane they look at, their size, resolution and
 * quality, and what is drawn in them. Also turns a texture image into scene
 * points (see {@link #createTexture}).
 */
public class ImageSettings
{

	public boolean enabled;
	public boolean preview;
	public Path outputDirectory;
	public String title;
	public String type;
	public String filePrefix;
	public Path baseDirectory;
	public Frame2 frame;
	public Matrix center;
	public Vector3 normal;
	public int width;
	public int height;
	public double resolution;
	public double quality;
	public boolean textured;
	public boolean shaded;
	public boolean antialias;
	public boolean gridVisible;
	public boolean legendVisible;
	public int format;

	/**
	 * The scene points of a texture image in a window round the frame's
	 * origin: the image lies in the frame's XY plane with its centre at the
	 * origin, a pixel is {@code metresPerPixel} wide, and each pixel of the
	 * window becomes a point raised along Z by its grey level (0..1) times
	 * {@code heightScale}.
	 *
	 * @param mask   pixels to leave out (non-zero alpha in the mask), or null
	 * @param width  the window's width (along X)
	 * @param height the window's height (along Y)
	 */
	public static List<Point3f> createTexture(BufferedImage image, double metresPerPixel, Frame2 frame, double heightScale,
			BufferedImage mask, double width, double height)
	{
		List<Point3f> points = new ArrayList<>();
		// A null image or frame, or a pixel size of 0 or less, gives no points.
		if (image == null || frame == null || metresPerPixel <= 0.0D)
			return points;
		double cx = 0.5D * image.getWidth();
		double cy = 0.5D * image.getHeight();
		// The window is clamped to the image. For example, 1000 pixels at 0.01 m each with width 2
		// gives columns 400 to 600.
		int i0 = Math.max(0, (int) Math.floor(cx - 0.5D * width / metresPerPixel));
		int i1 = Math.min(image.getWidth() - 1, (int) Math.ceil(cx + 0.5D * width / metresPerPixel));
		int j0 = Math.max(0, (int) Math.floor(cy - 0.5D * height / metresPerPixel));
		int j1 = Math.min(image.getHeight() - 1, (int) Math.ceil(cy + 0.5D * height / metresPerPixel));
		for (int j = j0; j <= j1; j++)
		{
			for (int i = i0; i <= i1; i++)
			{
				// Only mask pixels with non-zero alpha (the top byte) drop a point. Pixels beyond
				// the mask's bounds are kept.
				if (mask != null && i < mask.getWidth() && j < mask.getHeight() && (mask.getRGB(i, j) >>> 24) != 0)
					continue;
				int rgb = image.getRGB(i, j);
				// Grey is the plain mean of red, green and blue, ignoring alpha: white gives 1,
				// black 0.
				double grey = (((rgb >> 16) & 0xFF) + ((rgb >> 8) & 0xFF) + (rgb & 0xFF)) / (3.0D * 255.0D);
				// Points sit at pixel centres. Image rows run down while Y runs up, hence cy - j.
				points.add(new Point3f(frame.toWorld((i + 0.5D - cx) * metresPerPixel, (cy - j - 0.5D) * metresPerPixel,
						grey * heightScale)));
			}
		}
		return points;
	}
}
