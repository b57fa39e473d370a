package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * A label drawn over the 3D view (see {@link GenericRecorder}): a box of a given size and colour.
 */
public abstract class LabelShape {
	protected int width;
	protected int height;
	/**
	 * White until setColor is called. Width and height are protected, so subclasses may change
	 * them.
	 */
	protected Color color = Color.white;

	protected LabelShape(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	/** Draws the label with its top left corner at (x, y). */
	public abstract void paint(Graphics2D g, int x, int y);
}
