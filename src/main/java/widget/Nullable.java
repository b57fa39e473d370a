package widget;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

import unnamed.EditorModel;
import unnamed.EventType;

/**
 * A panel of controls drawn over an editor view (a widget container, not the annotation of the
 * same name): its elements stacked in a column on a rounded background. Sub-panels are
 * elements too; a hidden one takes no room.
 */
public class Nullable extends Element
{
    /** Bit of {@link #options}: no border line. */
    public static final int OPTION_NO_BORDER = 1;

    protected static final int PADDING = 4;

    protected final EditorModel model;
    protected Paint fillPaint;
    protected Paint highlightPaint;
    protected Paint borderPaint;
    protected int options;
    protected final List<Element> children = new ArrayList<>();

    public Nullable(EditorModel model)
    {
        this.model = model;
    }

    public EditorModel getModel()
    {
        return model;
    }

    public void add(Element element)
    {
        children.add(element);
    }

    /** Whether a press on the panel's own background is taken (not passed to the view). */
    protected boolean isSelectable()
    {
        return true;
    }

    /** The event kinds the panel handles, as a bit mask (EventType.mask). */
    protected int getEventType()
    {
        return EventType.EVT_TYPE_MOUSE_PRESSED.mask(EventType.values());
    }

    /** The panel's height: its visible elements stacked, with padding. */
    public int getStyle()
    {
        // Padding above, and below each visible child: heights 20 and 3 give 4 + 24 + 7 = 35.
        int height = PADDING;
        for (Element child : children)
        {
            if (child.isVisible()) height += child.getHeight() + PADDING;
        }
        return height;
    }

    @Override
    public int getHeight()
    {
        return getStyle();
    }

    /** The widest visible element, with padding. */
    @Override
    public int getWidth()
    {
        int width = 0;
        for (Element child : children)
        {
            if (child.isVisible()) width = Math.max(width, child.getWidth());
        }
        // Padding on both sides: visible widths 16 and 0 give 16 + 8 = 24.
        return width + 2 * PADDING;
    }

    /** Where the panel goes on a view of that size: its top left corner by default. */
    public RoundRectangle2D createBounds(Dimension canvas)
    {
        // The canvas is not used: the panel is always at (4, 4), sized from its visible children,
        // with 10-pixel round corners.
        return new RoundRectangle2D.Double(PADDING, PADDING, getWidth(), getStyle(), 10, 10);
    }

    /** Lays the panel out on a view of that size and draws it. */
    public void paintOn(Graphics2D g, Dimension canvas)
    {
        if (!visible) return;
        java.awt.Rectangle r = createBounds(canvas).getBounds();
        // Bounds are set anew on each paint. handle tests the bounds of the last paint, which are
        // empty before the first.
        setBounds(r.x, r.y, r.width, r.height);
        paint(g);
    }

    private boolean anyPressed()
    {
        for (Element child : children)
        {
            if (child instanceof Button && ((Button) child).isPressed()) return true;
        }
        return false;
    }

    @Override
    public void paint(Graphics2D g)
    {
        if (!visible) return;
        // Draws on a copy so the antialiasing, paint and stroke set here do not reach the caller's
        // graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        RoundRectangle2D shape = new RoundRectangle2D.Double(bounds.x, bounds.y, bounds.width, bounds.height, 10, 10);
        // Highlighted only while a direct child button is pressed; buttons inside sub-panels do
        // not count.
        Paint fill = anyPressed() && highlightPaint != null ? highlightPaint : fillPaint;
        if (fill != null)
        {
            g2.setPaint(fill);
            g2.fill(shape);
        }
        if (borderPaint != null && (options & OPTION_NO_BORDER) == 0)
        {
            g2.setPaint(borderPaint);
            g2.setStroke(new BasicStroke(1f));
            g2.draw(shape);
        }
        int y = bounds.y + PADDING;
        int innerWidth = bounds.width - 2 * PADDING;
        for (Element child : children)
        {
            if (!child.isVisible()) continue;
            // A width-0 child such as a Background spans the inner width. Others are centred:
            // width 16 in a 24-wide panel sits at x + 4.
            int width = child.getWidth() > 0 ? child.getWidth() : innerWidth;
            // Children get their bounds here, so their handle also works on the last painted
            // layout.
            child.setBounds(bounds.x + PADDING + (innerWidth - width) / 2, y, width, child.getHeight());
            child.paint(g2);
            y += child.getHeight() + PADDING;
        }
        g2.dispose();
    }

    @Override
    public boolean handle(EventType type, Point point)
    {
        if (!visible || (getEventType() & type.bit()) == 0) return false;
        boolean taken = false;
        for (Element child : children)
        {
            // Every visible child gets the event, even after one took it, so buttons away from the
            // point drop their press.
            if (child.isVisible() && child.handle(type, point)) taken = true;
        }
        // When selectable, an event inside the panel is taken even if no child took it, so it does
        // not pass to the view.
        return taken || (isSelectable() && bounds.contains(point));
    }
}
