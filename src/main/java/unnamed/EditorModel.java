package unnamed;

/**
 * The model behind an editor view: what the editor shows and edits. It is a component, as the
 * views that are models are (Canvas, ProjectRegistry); AnnotationDialog takes a picture of it.
 * RecordDialog's capture devices are models too, named after the device.
 */
public class EditorModel extends javax.swing.JComponent
{

	// View settings: the view linked to the editor and its rendering.

	private LinkedView linkedView;
	/**
	 * This starts true, so nothing is stale until updateRendering is called.
	 */
	private boolean renderingUpToDate = true;

	/** The view this editor is linked to, or null. */
	public LinkedView getLinkedView()
	{
		return linkedView;
	}

	public void setLinkedView(LinkedView linkedView)
	{
		this.linkedView = linkedView;
	}

	/** Renders the editor's view again, now (true) or on its next paint (false). */
	public void updateRendering(boolean now)
	{
		// Marked stale first; it turns up to date again only after a redraw now, so otherwise a
		// later call or paint must redraw.
		renderingUpToDate = false;
		if (now && linkedView != null && linkedView.getCanvas() != null)
		{
			linkedView.getCanvas().redraw();
			renderingUpToDate = true;
		}
	}

	public boolean isRenderingUpToDate()
	{
		return renderingUpToDate;
	}

	/** The display mode named by the text; DEFAULT for a text that names none. */
	public static DisplayMode2 parseDisplayMode(String text)
	{
		for (DisplayMode2 mode : DisplayMode2.values())
		{
			// An exact, case-sensitive match on the constant name. A null text matches none and
			// gives DEFAULT.
			if (mode.name().equals(text))
				return mode;
		}
		return DisplayMode2.DEFAULT;
	}

	// A model can stand for a device (RecordDialog's capture devices): its name is the component's name.

	public EditorModel()
	{
	}

	public EditorModel(String name)
	{
		setName(name);
	}

	/** The view that shows the model: the model's own component. */
	public EditorModel getView()
	{
		return this;
	}

	/** A picture of the view as it is drawn now (AnnotationDialog annotates it). */
	public java.awt.image.BufferedImage getImage()
	{
		// At least one pixel each way, because BufferedImage refuses a zero size, which a
		// component has before it is laid out.
		int width = Math.max(1, getWidth());
		int height = Math.max(1, getHeight());
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		// The background is filled first, since TYPE_INT_RGB has no alpha and paint may leave
		// parts undrawn.
		g.setColor(getBackground() != null ? getBackground() : java.awt.Color.WHITE);
		g.fillRect(0, 0, width, height);
		paint(g);
		g.dispose();
		return image;
	}

	// Navigation overlay, NavigationPanel: the view's direction, position, projection and station,
	// and what it displays. Each change is announced as a property change of the model and redraws it.

	private ViewAxis viewAxis = ViewAxis.FRONT;
	private final double[] viewPosition = new double[3];
	private ProjectionType projection = ProjectionType.PERSPECTIVE;
	private int station;
	private boolean stationsDisplayed = true;

	/** Looks along the axis. */
	public void applyView(ViewAxis axis)
	{
		ViewAxis old = viewAxis;
		viewAxis = axis;
		firePropertyChange("viewAxis", old, axis);
		repaint();
	}

	public ViewAxis getViewAxis()
	{
		return viewAxis;
	}

	/** Moves the view by steps along its right, up and forward axes. */
	public void moveView(double right, double up, double forward)
	{
		double yaw = Math.toRadians(viewAxis.getYaw());
		// Copies go out with the event, so listeners get the old and new positions and cannot
		// change the stored one.
		double[] old = viewPosition.clone();
		// Right and forward are turned by the axis yaw, while up is taken as is. At a yaw of 90
		// degrees, forward 1 adds 1 to x and nothing to z.
		viewPosition[0] += right * Math.cos(yaw) + forward * Math.sin(yaw);
		viewPosition[1] += up;
		viewPosition[2] += forward * Math.cos(yaw) - right * Math.sin(yaw);
		firePropertyChange("viewPosition", old, viewPosition.clone());
		repaint();
	}

	/** The view's position (x, height, z). */
	public double[] getViewPosition()
	{
		// A copy, so callers cannot move the view without an event.
		return viewPosition.clone();
	}

	/** The point to show on the 2D map for this view: the view's position. */
	public Object getLocalizationTarget()
	{
		return getViewPosition();
	}

	/** Back to the start: looking to the front from the origin, in perspective, at the first station. */
	public void resetView()
	{
		double[] old = viewPosition.clone();
		// The reset runs in order: position, station, projection, then the axis. Each step fires
		// its own event and repaint.
		java.util.Arrays.fill(viewPosition, 0);
		firePropertyChange("viewPosition", old, viewPosition.clone());
		setStation(0);
		setProjection(ProjectionType.PERSPECTIVE);
		applyView(ViewAxis.FRONT);
	}

	public ProjectionType getProjection()
	{
		return projection;
	}

	public void setProjection(ProjectionType type)
	{
		ProjectionType old = projection;
		projection = type;
		firePropertyChange("projection", old, type);
		repaint();
	}

	public int getStation()
	{
		return station;
	}

	/** Goes to the previous station (not before the first). */
	public void previousStation()
	{
		// Never below 0, while nextStation has no upper bound here.
		setStation(Math.max(0, station - 1));
	}

	public void nextStation()
	{
		setStation(station + 1);
	}

	private void setStation(int index)
	{
		int old = station;
		station = index;
		// firePropertyChange sends nothing when the old and new values are equal, so setting the
		// same station again fires no event.
		firePropertyChange("station", old, index);
		repaint();
	}

	public boolean isStationsDisplayed()
	{
		return stationsDisplayed;
	}

	/** Shows or hides the stations; notify announces the change. */
	public void setStationsDisplayed(boolean displayed, boolean notify)
	{
		boolean old = stationsDisplayed;
		stationsDisplayed = displayed;
		// Without notify the change is silent, but the model still repaints.
		if (notify)
			firePropertyChange("stationsDisplayed", old, displayed);
		repaint();
	}

	/** Whether the application displays the point cloud in this model's kind of view. */
	public boolean isPointCloudDisplayed()
	{
		AppHost host = AppHost.getInstance();
		// 3D models ask about VIEW3D and all other models about VIEW. Without a running host the
		// answer is false.
		return host != null && host.isPointCloudDisplayed(this instanceof EditorModel3D ? ViewMode.VIEW3D : ViewMode.VIEW);
	}
}
