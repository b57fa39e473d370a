package unnamed;

import java.awt.Graphics2D;

/**
 * A label of one line of text drawn over the 3D view.
 */
public class TextLabel extends LabelShape {
	private final String text;

	public TextLabel(String text, int width, int height) {
		super(width, height);
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public void paint(Graphics2D g, int x, int y) {
		g.setColor(color);
		// drawString takes the baseline, so lifting it by the descent puts the bottom of the text
		// on the label's bottom edge, with y as the top.
		g.drawString(text, x, y + height - g.getFontMetrics().getDescent());
	}
}
