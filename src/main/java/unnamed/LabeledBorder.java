package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;

/**
 * A border with a label in its top edge, like a titled border whose title is a component (a
 * label with an icon and a tooltip); the label is laid on the panel it borders.
 */
public class LabeledBorder implements Border {

	private static final int GAP = 5;

	private final JLabel label;
	private final JComponent owner;
	private final Border border;

	public LabeledBorder(JLabel label, JComponent owner, Border border) {
		this.label = label;
		this.owner = owner;
		this.border = border;
		// The label becomes a child of the owner, so it paints and shows its tooltip as a
		// component.
		owner.add(label);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		int labelHeight = label.getPreferredSize().height;
		int top = labelHeight / 2;
		border.paintBorder(c, g, x, y + top, width, height - top);
		label.setBounds(x + GAP, y, label.getPreferredSize().width, labelHeight);
		// The owner's background under the label hides the frame line that runs behind it.
		g.setColor(owner.getBackground());
		g.fillRect(x + GAP, y, label.getPreferredSize().width, labelHeight);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		Insets insets = border.getBorderInsets(c);
		int labelHeight = label.getPreferredSize().height;
		// Room for the whole label. A border top of 1 and a 16 px label give 16 + 5 = 21.
		return new Insets(Math.max(insets.top, labelHeight) + GAP, insets.left + GAP, insets.bottom + GAP, insets.right + GAP);
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}
}
