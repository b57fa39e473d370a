package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

/**
 * Panel handling the events like mouse hovering/clicking etc. Separated from
 * the base class.
 */
final class MouseGraphPanel extends BaseGraphPanel
{
	final AnnotationDialog host;

	MouseGraphPanel(AnnotationDialog host, BufferedImage image, String imagePath, String title)
	{
		super(image, imagePath, title);
		this.host = host;
	}

	@Override
	public void update(Graphics g)
	{
		super.update(g);
		Point mpos = getMousePosition();

		host.transform = getViewTransform();
		for (GraphItem shape : host.shapes)
		{
			// point shapes get the mouse position in image coordinates
			if (shape instanceof PointItem)
				if (mpos != null)
				{
					Point2D.Double mouseCoord = new Point2D.Double(
						mpos.getX(), mpos.getY());
					Point2D dstCoord = new Point2D.Double();
					try
					{
						dstCoord = host.transform.inverseTransform(
											mouseCoord, null);
					}
					catch (NoninvertibleTransformException ex)
					{
						Log.logger.error(ex);
					}
					((PointItem) shape).hoverAt(dstCoord);
				}

			// paint the shape, with a bit of a special painting
			// for exactly the one that is being edited.
			boolean isBeingDrawn =
				(host.currentTool == shape) && shape.isSelectable();
			shape.draw(g, host.transform, isBeingDrawn);
		}
	}

	@Override
	public void mouseMoved(MouseEvent e)
	{
		super.mouseMoved(e);
		if (host.currentTool != null)
		{
			host.currentTool.updateState();
		}
		revalidate();
		repaint();
	}

	/**
	 * Selects a shape when none is current; otherwise either picks the next
	 * shape or passes the click on to the current one. The controls are
	 * refreshed afterwards.
	 */
	@Override
	public void mouseClicked(MouseEvent e)
	{
		super.mouseClicked(e);
		AffineTransform tx = host.canvas.getViewTransform();
		if (host.currentTool == null)
		{
			selectAvailable();
		} else if (host.awaitingShape)
		{
			if (!selectAvailable())
			{
				host.removeDoneShapes();
			}
		} else
		{
			host.setLastPath(host.currentTool.getPath());
			host.currentTool.updateState();
			if (host.currentTool instanceof PointItem)
			{
				Point2D mouseCoord = new Point2D.Double(e.getX(), e.getY());
				Point2D dstCoord = mouseCoord;
				try
				{
					dstCoord = tx.inverseTransform(mouseCoord, null);
				} catch (NoninvertibleTransformException ex)
				{
					Log.logger.error(ex);
				}
				((PointItem) host.currentTool).placeAt(dstCoord);
			}
		}
		host.refreshControls();
	}

	/**
	 * Makes the first shape that is selectable and under the mouse the
	 * current one.
	 *
	 * @return whether such a shape was found
	 */
	private boolean selectAvailable()
	{
		for (GraphItem shape : host.shapes)
		{
			if (shape.isSelectable() && shape.isUnderMouse())
			{
				host.currentTool = shape;
				host.awaitingShape = true;
				shape.select();
				return true;
			}
		}
		return false;
	}
}
