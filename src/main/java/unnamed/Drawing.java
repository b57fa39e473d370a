package unnamed;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import org.jogamp.vecmath.Tuple3d;

/**
 * Drawing helpers of the views.
 */
public class Drawing {
	/**
	 * One shared empty array, so getChecks returns the same instance on every call.
	 */
	private static final Settings[] CHECKS = new Settings[0];

	/**
	 * The drawing checks in force; there are none, so an empty list (never null, which
	 * would send the callers down their fallback branches).
	 */
	public static Settings[] getChecks() {
		return CHECKS;
	}

	/** The image at the URL as an icon scaled to the size (pixels, width and height); null for no URL. */
	public static javax.swing.Icon scaledIcon(java.net.URL url, int size) {
		if (url == null) {
			return null;
		}
		java.awt.Image image = new javax.swing.ImageIcon(url).getImage();
		// Scaled to a square of size by size, whatever the image's proportions.
		return new javax.swing.ImageIcon(image.getScaledInstance(size, size, java.awt.Image.SCALE_SMOOTH));
	}

	/**
	 * Draws a square handle of the given size (pixels) at the screen position of the scene point,
	 * filled with the colour through the composite and/or outlined in it.
	 *
	 * @param context the item's context index (not used for the look)
	 * @param xor     whether to draw in XOR mode over the view
	 */
	public static void drawHandle(Tuple3d point, int size, Colorizer colorizer, Graphics2D g, int context, Color color,
			boolean filled, boolean outlined, Composite composite, boolean xor) {
		Point2D.Double p = colorizer.toScreen(point);
		// The handle is centred on the point: a size of 8 at screen x 100 puts the left edge at
		// 96.
		int x = (int) Math.round(p.x) - size / 2;
		int y = (int) Math.round(p.y) - size / 2;
		// Drawing on a copy keeps XOR mode, composite and stroke off the caller's graphics, and
		// the finally block disposes of the copy even if drawing fails.
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			if (xor)
				g2.setXORMode(Color.white);
			g2.setColor(color);
			if (filled) {
				if (composite != null)
					g2.setComposite(composite);
				// drawRect covers one pixel more than fillRect at the same size, so the outline
				// runs along the fill's right and bottom edges.
				g2.fillRect(x, y, size, size);
			}
			if (outlined) {
				// The outline is always drawn in paint mode and opaque SrcOver, even when the fill
				// used XOR or a translucent composite.
				g2.setPaintMode();
				g2.setComposite(java.awt.AlphaComposite.SrcOver);
				g2.drawRect(x, y, size, size);
			}
		} finally {
			g2.dispose();
		}
	}

	/** Same as {@link #drawHandle}, not in XOR mode (the swept sections' name). */
	public static void drawMarker(Tuple3d point, int size, Colorizer colorizer, Graphics2D g, int context, Color color,
			boolean filled, boolean outlined, Composite composite) {
		drawHandle(point, size, colorizer, g, context, color, filled, outlined, composite, false);
	}

	/**
	 * Draws the line between the screen positions of two scene points, of the given width in
	 * pixels (at least one); without the second point, a ring of that size round the first.
	 */
	public static void drawLine(Tuple3d a, Tuple3d b, double width, Color color, Colorizer colorizer, Graphics2D g) {
		Point2D.Double p = colorizer.toScreen(a);
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setColor(color);
			// Without b only the ring is drawn, with a one-pixel stroke; with b the line takes the
			// width, at least one pixel.
			g2.setStroke(new java.awt.BasicStroke((float) Math.max(1.0D, b == null ? 1.0D : width)));
			if (b == null) {
				// The radius is half the width, so a width of 6 gives a ring 6 pixels across. A
				// width under 1 counts as 1, and 0.5 rounds up to a radius of 1.
				int r = (int) Math.round(Math.max(1.0D, width) / 2.0D);
				g2.drawOval((int) Math.round(p.x) - r, (int) Math.round(p.y) - r, 2 * r, 2 * r);
			} else {
				Point2D.Double q = colorizer.toScreen(b);
				g2.drawLine((int) Math.round(p.x), (int) Math.round(p.y), (int) Math.round(q.x), (int) Math.round(q.y));
			}
		} finally {
			g2.dispose();
		}
	}

	// The timeline rows (Clip).

	/**
	 * Draws a rectangle of a timeline row at the position (when {@code draw} is set) and tells
	 * whether the mouse point lies in it: filled through the composite, its border drawn
	 * with the stroke too for {@link FillMode#FILLED_AND_HEDGE}; under the mouse the
	 * highlight stroke and composite are used.
	 */
	public static boolean drawRect(boolean draw, Geometry2.Bond mouse, Graphics2D g, Geometry2.Angles3 position, int width, int height,
			FillMode mode, Color fill, Color border, java.awt.Stroke stroke, java.awt.Stroke highlightStroke, Composite composite,
			Composite highlightComposite) {
		java.awt.geom.Rectangle2D.Double rect = new java.awt.geom.Rectangle2D.Double(position.x, position.y, width, height);
		// The hit test runs before the draw check, so a call with draw false or without graphics
		// still tells whether the mouse is inside.
		boolean hit = mouse != null && rect.contains(mouse.x, mouse.y);
		if (!draw || g == null) {
			return hit;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			// The highlight composite is used only under the mouse and only when one is given;
			// otherwise the normal composite applies.
			Composite used = hit && highlightComposite != null ? highlightComposite : composite;
			if (used != null) {
				g2.setComposite(used);
			}
			g2.setColor(fill);
			g2.fill(rect);
			if (mode == FillMode.FILLED_AND_HEDGE) {
				// Under the mouse the highlight stroke wins. Otherwise the normal stroke is used,
				// and the highlight stroke only when the normal one is null.
				java.awt.Stroke line = hit && highlightStroke != null ? highlightStroke : (stroke != null ? stroke : highlightStroke);
				if (line != null) {
					g2.setStroke(line);
				}
				// The border is drawn opaque, whatever composite the fill used.
				g2.setComposite(java.awt.AlphaComposite.SrcOver);
				g2.setColor(border);
				g2.draw(rect);
			}
		} finally {
			g2.dispose();
		}
		return hit;
	}

	/** The height of the text in the font, as drawn by the graphics. */
	public static float getTextHeight(Graphics2D g, String text, java.awt.Font font) {
		java.awt.font.LineMetrics metrics = font.getLineMetrics(text, g.getFontRenderContext());
		// Only the ascent counts; descent and leading are left out of the height.
		return metrics.getAscent();
	}

	/**
	 * Draws a text with its baseline at the position, in the fill colour, and its outline in
	 * the outline colour, width and opacity when asked.
	 */
	public static void drawText(Graphics2D g, String text, Geometry2.Angles3 position, java.awt.Font font, boolean outlined,
			Color fill, Color outline, float outlineWidth, float outlineOpacity, java.awt.geom.AffineTransform transform) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			if (transform != null) {
				g2.transform(transform);
			}
			g2.setFont(font);
			// TextLayout does not take an empty string, so an empty text is laid out as one space
			// and shows nothing.
			java.awt.font.TextLayout layout = new java.awt.font.TextLayout(text.isEmpty() ? " " : text, font, g2.getFontRenderContext());
			// The shape's baseline start is at the position, inside the transform set above.
			java.awt.Shape shape = layout.getOutline(java.awt.geom.AffineTransform.getTranslateInstance(position.x, position.y));
			if (outlined) {
				java.awt.Composite before = g2.getComposite();
				// The opacity applies only to the outline, and the composite is restored before
				// the fill. The fill, drawn last, covers the inner half of the outline stroke.
				g2.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, outlineOpacity));
				g2.setStroke(new java.awt.BasicStroke(outlineWidth));
				g2.setColor(outline);
				g2.draw(shape);
				g2.setComposite(before);
			}
			g2.setColor(fill);
			g2.fill(shape);
		} finally {
			g2.dispose();
		}
	}

	// PathImageExportTool: lines and labels on an image.

	/** Draws the line from a to b (image positions) in the colour with the stroke. */
	public static void drawLine(Graphics2D g, Geometry2.Angles3 a, Geometry2.Angles3 b, Color color, java.awt.Stroke stroke, Object filter) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setColor(color);
			if (stroke != null) {
				g2.setStroke(stroke);
			}
			g2.draw(new java.awt.geom.Line2D.Double(a.x, a.y, b.x, b.y));
		} finally {
			g2.dispose();
		}
	}

	/**
	 * Draws the text at the image position (centred on it, or from it), on a box of the background
	 * colour when boxed, in the text colour, moved by dx, dy, with the padding round the text, in
	 * the font of the text attributes.
	 */
	public static void drawLabel(double x, double y, String text, boolean centred, boolean boxed, Color background, Color foreground,
			int dx, int dy, int padding, java.util.Map<java.awt.font.TextAttribute, ?> attributes, Graphics2D g, boolean antialias) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			if (antialias) {
				g2.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			}
			if (attributes != null) {
				g2.setFont(g2.getFont().deriveFont(attributes));
			}
			java.awt.FontMetrics metrics = g2.getFontMetrics();
			int w = metrics.stringWidth(text);
			int h = metrics.getAscent();
			// When centred, the text's middle is on x and its ascent's middle on y; otherwise x, y
			// is the baseline start. Width 40 and ascent 10 at (100, 50) draw from (80, 55).
			int left = (int) Math.round(x + dx - (centred ? w / 2.0 : 0));
			int base = (int) Math.round(y + dy + (centred ? h / 2.0 : 0));
			if (boxed) {
				g2.setColor(background);
				// The box spans the ascent above the baseline, with the padding added on every
				// side.
				g2.fillRect(left - padding, base - h - padding, w + 2 * padding, h + 2 * padding);
			}
			g2.setColor(foreground);
			g2.drawString(text, left, base);
		} finally {
			g2.dispose();
		}
	}

	// SphereItem: markers with an outline colour, texts at scene points and point labels.

	/** A square marker of the size at the scene point: filled in the fill colour, outlined in the line colour. */
	public static void drawMarker(Tuple3d point, int size, Colorizer colorizer, Graphics2D g, Color line, Color fill,
			boolean filled, boolean outlined, Composite composite) {
		// The fill and the outline are two separate handles, so the composite never touches the
		// outline. Missing colours fall back to dark grey for the fill and white for the outline.
		if (filled)
			drawHandle(point, size, colorizer, g, 0, fill != null ? fill : Color.DARK_GRAY, true, false, composite, false);
		if (outlined)
			drawHandle(point, size, colorizer, g, 0, line != null ? line : Color.WHITE, false, true, null, false);
	}

	/**
	 * Draws the text at the screen position of the scene point, moved by (dx, dy) and by the gap
	 * above the point; in the colour (white without one), on the background colour if given,
	 * in the font (the view's without one), outlined when asked.
	 */
	public static void drawText(Tuple3d point, String text, boolean above, boolean outlined, Color color, Color background,
			int dx, int dy, int gap, java.awt.Font font, Colorizer colorizer, Graphics2D g, boolean centered) {
		// A null text draws nothing, while an empty one still gets its background box.
		if (text == null)
			return;
		Point2D.Double p = colorizer.toScreen(point);
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			if (font != null)
				g2.setFont(font);
			java.awt.FontMetrics metrics = g2.getFontMetrics();
			int width = metrics.stringWidth(text);
			int x = (int) Math.round(p.x) + dx - (centered ? width / 2 : 0);
			// Above, the baseline sits gap pixels over the point. Below, the text's top sits gap
			// pixels under it, since the ascent is added.
			int y = (int) Math.round(p.y) + dy + (above ? -gap : gap + metrics.getAscent());
			if (background != null) {
				g2.setColor(background);
				// The box starts two pixels left of the text and covers ascent, descent and
				// leading.
				g2.fillRect(x - 2, y - metrics.getAscent(), width + 4, metrics.getHeight());
			}
			if (outlined) {
				g2.setColor(Color.BLACK);
				// The black copy one pixel down and right is drawn first so the text lies over it.
				g2.drawString(text, x + 1, y + 1);
			}
			g2.setColor(color != null ? color : Color.WHITE);
			g2.drawString(text, x, y);
		} finally {
			g2.dispose();
		}
	}

	/** The point as shown to the user: in the frame's coordinates (the project's for none), in the coordinate type. */
	public static String formatLabel(Geometry2.Matrix point, FileNamer namer, FileType type) {
		Geometry2.Matrix p = FileNamer.resolve(point, namer, type);
		// Each coordinate is written with three decimals, separated by single spaces.
		return CollectionUtils.formatNumber(p.x, 3, 0) + " " + CollectionUtils.formatNumber(p.y, 3, 0) + " "
				+ CollectionUtils.formatNumber(p.z, 3, 0);
	}
}
