/*
 * Arranges a container's visible children at their preferred sizes in lines that wrap when the
 * next child would pass the container's inner width (for rows) or height (for columns), GAP pixels
 * apart. All three LayoutManager callbacks share one pass over the children. The size callbacks
 * only measure, while layoutContainer also places, so the reported size always matches the
 * placement.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the buttons of a side or tool panel in a row (orientation 0) or a column (any other
 * value), each at its preferred size, starting a new row (column) where the panel's width
 * (height) ends.
 */
public class PanelLayout implements LayoutManager {
	private static final int GAP = 2;
	private final int orientation;

	public PanelLayout(int orientation) {
		this.orientation = orientation;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return layout(parent, false);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return layout(parent, false);
	}

	@Override
	public void layoutContainer(Container parent) {
		layout(parent, true);
	}

	private Dimension layout(Container parent, boolean place) {
		Insets insets = parent.getInsets();
		boolean row = orientation == 0;
		int limit = row ? parent.getWidth() - insets.left - insets.right : parent.getHeight() - insets.top - insets.bottom;
		// A size of zero or less, such as before the container has been laid out, disables
		// wrapping so that every child stays in one line.
		if (limit <= 0) {
			limit = Integer.MAX_VALUE;
		}
		int along = 0;
		int across = 0;
		int lineThickness = 0;
		int maxAlong = 0;
		for (Component c : parent.getComponents()) {
			if (!c.isVisible()) {
				continue;
			}
			Dimension d = c.getPreferredSize();
			int length = row ? d.width : d.height;
			int thickness = row ? d.height : d.width;
			// The along > 0 test stops a child longer than the limit from wrapping onto an empty
			// line; it takes a line of its own and overflows it.
			if (along > 0 && along + length > limit) {
				across += lineThickness + GAP;
				along = 0;
				lineThickness = 0;
			}
			if (place) {
				if (row) {
					c.setBounds(insets.left + along, insets.top + across, d.width, d.height);
				} else {
					c.setBounds(insets.left + across, insets.top + along, d.width, d.height);
				}
			}
			along += length + GAP;
			// Subtracting GAP drops the trailing gap. For example, children 20 and 30 long give
			// along 54 but maxAlong 52.
			maxAlong = Math.max(maxAlong, along - GAP);
			lineThickness = Math.max(lineThickness, thickness);
		}
		// The last line adds its thickness with no gap after it, since the earlier lines already
		// carry their gaps in across.
		int totalAcross = across + lineThickness;
		return row ? new Dimension(maxAlong + insets.left + insets.right, totalAcross + insets.top + insets.bottom)
				: new Dimension(totalAcross + insets.left + insets.right, maxAlong + insets.top + insets.bottom);
	}
}
