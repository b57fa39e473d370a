package unnamed;

import Geometry2.Matrix;
import Geometry2.Point3f;
import Geometry2.Transform;
import Geometry2.Vector3;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import org.jogamp.java3d.BranchGroup;

/**
 * The base of the 3D scene items (CircularSection, SweptSection): an item
 * with its own group of Java 3D shapes in the scene.
 * Not StationEditor's Body, which is a station record (PlacedItem).
 * <p>
 * An item lies on a base frame (its X/Y plane is the item's plane, Z its
 * depth) and has control points (the handles the user drags); its base size
 * is a width ({@code baseRadius}) and a depth ({@code thickness}). It has a
 * name, a path (its place in the project, whose parent path it shares with
 * its counterpart), texts, properties and attributes, and a table of values
 * by code (the values and statuses its checks give).
 * <p>
 * Its binary form (see {@link #read}) and its text lines (see
 * {@link #getTextLines}) hold the name, path, base frame, sizes, circle mode
 * and control points.
 * It is an item of the model ({@link Flags}): SphereItem's base (CenteredShapeItem) extends it.
 */
public class Body extends Flags
{

	/**
	 * Ids start at 1 and rise by one per item; they are handed out under the class lock in the
	 * constructor.
	 */
	private static long nextId = 1;

	/** The group that holds the item's shapes in the scene. */
	protected final BranchGroup geometry = new BranchGroup();

	// --- Shape --------------------------------------------------------------
	protected Frame2 baseFrame;
	protected List<Point3f> points = new ArrayList<>();
	/** Whether the control points describe a circle (three points on it). */
	protected boolean circleMode;
	/** The item's width (the base circle's diameter). */
	protected double baseRadius;
	/** The item's depth along its base frame's Z axis. */
	protected double thickness;
	protected double baseHeight;
	protected float snapRadius;
	/** The frame the item was fitted in, and the frame of the last fit's source. */
	protected Frame2 cachedFrame;
	protected Frame2 frameSource;

	// --- Shape in SweptSection's names (its own fields, set by the same forms) --
	/** The frame the item is placed on (SweptSection's base frame). */
	protected Frame2 hostFrame;
	protected List<Point3f> controlPoints = new ArrayList<>();
	/** The footprint's size (X, Y), the model's height and the depth. */
	protected double sizeX;
	protected double sizeY;
	protected double sizeZ;
	protected double depth;
	/** The handle radius (a share of the item's extent). */
	protected float radius;
	/** Whether the control points were fitted to the bounds. */
	protected boolean fitted;
	/** The revision when the item was last saved. */
	protected int savedRevision;
	/** The types the item accepts (its support types), first the one in use. */
	protected List<String> acceptedTypes;
	/** The attributes the item was made from (SweptSection's name of sourceAttributes). */
	protected Attributes2 settings;

	// --- Data ---------------------------------------------------------------
	protected List<String> selectedNames = new ArrayList<>();
	/** The attributes the item was made from (a template), or null. */
	protected Attributes2 sourceAttributes;
	/** Further attributes read with the item, or null. */
	protected Attributes2 extraAttributes;
	protected final Attributes2 properties = new Attributes2();
	protected final Attributes2 attributes = new Attributes2();
	/** The item's values by code. */
	protected final Map<String, Object> codeValues = new HashMap<>();
	private final Map<Integer, SurfaceData> surfaces = new HashMap<>();

	private final long id;
	private String name;
	private String path;
	private String description;
	private String label;
	private AppHost host;
	private ClassInfo classInfo;
	private Attachment attachment;
	private Anchor anchor;
	private Tool bounds = new Tool();

	private boolean enabled = true;
	private boolean hidden;
	private boolean selected;
	private boolean pickable = true;
	private boolean locked;
	private boolean shading = true;
	private boolean complete;
	private boolean modified;
	private int highlightIndex = -1;
	/** Counts the changes of the shape; the display's and the overlays' revisions follow it. */
	protected int revision;
	private int displayRevision;
	private int overlayRevision;

	public Body()
	{
		// Locks on the class because nextId is static and shared by all instances, so items made
		// on different threads get distinct ids.
		synchronized (Body.class)
		{
			id = nextId++;
		}
	}

	public Body(AppHost context, ClassInfo stub)
	{
		this();
		initialize(context, stub);
	}

	/** Same as {@link #setup} (SweptSection's name). */
	public void initialize(AppHost context, ClassInfo stub)
	{
		setup(context, stub);
	}

	/** Binds the item to the program and its class, and puts it among the session's items. */
	public void setup(AppHost context, ClassInfo stub)
	{
		host = context;
		classInfo = stub;
		// Checked first so that calling setup again does not list the item twice.
		if (!SessionState.items.contains(this))
			SessionState.items.add(this);
	}

	/** Keeps the log of the running job (a load) that the item reports to; none for null. */
	public void attach(Attachment attachment)
	{
		// A null log leaves the current one in place.
		if (attachment != null)
			this.attachment = attachment;
	}

	/** The item leaves the session: out of the session's items, its shapes dropped. */
	public void release()
	{
		SessionState.items.remove(this);
		// The group itself stays; only its children go, so holders of getGeometry keep a valid,
		// empty group.
		geometry.removeAllChildren();
	}

	public BranchGroup getGeometry()
	{
		return geometry;
	}

	// ========================================================================
	// Identity and texts
	// ========================================================================

	public long getId()
	{
		return id;
	}

	public AppHost getAppHost()
	{
		return host;
	}

	public ClassInfo getClassInfo()
	{
		return classInfo;
	}

	public int getTypeCode()
	{
		return 0;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	/** The item's own description (without a counterpart's). */
	public String getDescriptionBase()
	{
		return description;
	}

	public String getDescriptionA()
	{
		return getDescriptionBase();
	}

	public String getDescriptionB()
	{
		return getDescription();
	}

	/** The item's own label (without a counterpart's). */
	public String getLabelSource()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getLabelA()
	{
		return getLabelSource();
	}

	/** The text shown with the item in a view: its label, else its name. */
	public String getLabelText(int viewMode)
	{
		// viewMode is not used: every view gets the label, else the name, which may be null.
		return label != null ? label : name;
	}

	public String getTypeLabel()
	{
		return getClass().getSimpleName();
	}

	public String getDisplayName()
	{
		return name != null ? name : getTypeLabel();
	}

	public String getTitle()
	{
		return getDisplayName();
	}

	public String getNameAlias()
	{
		return getTypeLabel();
	}

	public String getNameFor(String s)
	{
		return getName();
	}

	public String getInfoText()
	{
		String d = getDescription();
		// Only the display name when the description is null or empty; otherwise the name and the
		// description on two lines.
		return d == null || d.isEmpty() ? getDisplayName() : getDisplayName() + "\n" + d;
	}

	public String getAnalysisValue()
	{
		return "";
	}

	public String getBaselineStatus()
	{
		return "";
	}

	public String getScanDatumStatus()
	{
		return "";
	}

	public String getPlaneName()
	{
		return "";
	}

	/**
	 * The rows of the item's overview (name and value pairs) for a kind of
	 * overview: the title and the description.
	 */
	public List<javafx.util.Pair<String, String>> getOverviewRows(String kind)
	{
		List<javafx.util.Pair<String, String>> rows = new ArrayList<>();
		// Both rows are keyed by the type label; they differ only in their values.
		rows.add(new javafx.util.Pair<>(getTypeLabel(), getTitle()));
		rows.add(new javafx.util.Pair<>(getTypeLabel(), getDescription()));
		return rows;
	}

	public Date getPrimaryDate()
	{
		return null;
	}

	public Date getSecondaryDate()
	{
		return null;
	}

	public String getSelectedName()
	{
		return selectedNames.isEmpty() ? "" : selectedNames.get(0);
	}

	/** Makes the name the first selected name. */
	public void setSelectedName(String selectedName, boolean notify)
	{
		// Removing first keeps the name in the list once, moved to the front. A null is removed if
		// present but never added.
		selectedNames.remove(selectedName);
		if (selectedName != null)
			selectedNames.add(0, selectedName);
		if (notify)
			markModified();
	}

	public String getProperty(String key)
	{
		Object v = properties.get(key);
		return v == null ? null : v.toString();
	}

	public void setProperty(String key, String value)
	{
		properties.put(key, value);
	}

	public Object getAttribute(String key)
	{
		return attributes.get(key);
	}

	public void setAttribute(String key, Object value)
	{
		attributes.put(key, value);
	}

	/** The locators the item's names are resolved with: the current project's. */
	public LocatorContext getLocator()
	{
		return ActionRegistry.getLocatorContext();
	}

	/** The coordinate system of the item's output: the one registered for it, else the world's. */
	public FileNamer namer()
	{
		FileNamer namer = NamerRegistry.lookup(this);
		return namer != null ? namer : new FileNamer(null, null);
	}

	// ========================================================================
	// State
	// ========================================================================

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isDisabled()
	{
		return !enabled;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public boolean isPickable()
	{
		// A hidden item cannot be picked, whatever its pickable flag.
		return pickable && !hidden;
	}

	/** Whether the item is locked against changes. */
	public boolean isProtected()
	{
		return locked;
	}

	public void setProtected(boolean locked)
	{
		this.locked = locked;
	}

	public boolean isShadingEnabled()
	{
		return shading;
	}

	public boolean isComplete()
	{
		return complete;
	}

	public void setComplete(boolean complete)
	{
		this.complete = complete;
	}

	public boolean isModified()
	{
		return modified;
	}

	/** Notes a change of the item's shape or data. */
	public void markModified()
	{
		modified = true;
		// revision counts changes of the shape; updateDisplay and updateUndoRedo work from it.
		revision++;
	}

	/** Asks the views to draw the item again. */
	public void updateDisplay()
	{
		// The display revision always ends up past the shape's revision, so a view comparing
		// revisions sees a change even when the shape has none. Revision 5 and display revision 3
		// give 6; a second call gives 7.
		displayRevision = Math.max(displayRevision, revision) + 1;
	}

	public int getDisplayRevision()
	{
		return displayRevision;
	}

	/** Asks for the item's screen overlays (handles, guides) to be made again. */
	public void invalidateOverlays()
	{
		overlayRevision++;
	}

	public int getOverlayRevision()
	{
		return overlayRevision;
	}

	public int getHighlightIndex()
	{
		return highlightIndex;
	}

	/** Sets the handle under the pointer (-1 for none). */
	public void setHighlightIndex(int highlightIndex)
	{
		this.highlightIndex = highlightIndex;
	}

	/** The key of the handle under the pointer, or null. */
	public String getCursor()
	{
		// The key is the index as text, the form that lookupIndex reads back.
		return highlightIndex < 0 ? null : Integer.toString(highlightIndex);
	}

	public Anchor getAnchorMarker()
	{
		return anchor;
	}

	public void setAnchorMarker(Anchor anchor)
	{
		this.anchor = anchor;
	}

	/** The index of the handle with the key (its index as text), or -1. */
	public int lookupIndex(String key)
	{
		if (key == null)
			return -1;
		try
		{
			// trim lets " 2 " match. An index outside the points, or text that is not a whole
			// number, gives -1.
			int i = Integer.parseInt(key.trim());
			return i >= 0 && i < points.size() ? i : -1;
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	// ========================================================================
	// Values by code
	// ========================================================================

	/** Sets the item's value for a code (a measure, or a check's status). */
	public void setCodeValue(String code, Object value)
	{
		codeValues.put(code, value);
	}

	/**
	 * The value of a code: the one set for it, else the measurement whose
	 * key has the code as its name; null when there is none.
	 */
	public Object resolveValue(String code)
	{
		if (code == null)
			return null;
		// Uses containsKey rather than a null check, so a code set to null returns null instead of
		// falling through to the measurements.
		if (codeValues.containsKey(code))
			return codeValues.get(code);
		// getMeasurements builds new attributes from the base frame on each call.
		Attributes2 m = getMeasurements();
		for (Object key : m.keys())
		{
			// The first Metric key with the code as its name wins; keys of other types are
			// skipped.
			if (key instanceof Metric && code.equals(((Metric) key).getName()))
				return m.get(key);
		}
		return null;
	}

	/** The value of a code as text: numbers with three decimals; "" for none. */
	public String getFormattedValue(String code)
	{
		Object v = resolveValue(code);
		if (v == null)
			return "";
		// Locale.ROOT always gives a decimal point: 2.5 gives "2.500" in any locale. Whole numbers
		// and other values use toString.
		if (v instanceof Double || v instanceof Float)
			return String.format(Locale.ROOT, "%.3f", ((Number) v).doubleValue());
		return v.toString();
	}

	/**
	 * The rank of a code: a handle key (a number) is its index; otherwise the
	 * code's status, 1 passed and 0 failed (a yes/no value is 1/0, a whole
	 * number is itself); -1 when the code is unknown.
	 */
	public int orderOf(String code)
	{
		if (code == null)
			return -1;
		try
		{
			// Any number parses to itself with no range check, unlike lookupIndex: "7" gives 7
			// even with three handles, and "-3" gives -3.
			return Integer.parseInt(code.trim());
		}
		catch (NumberFormatException e)
		{
			// not a handle key
		}
		Object v = resolveValue(code);
		if (v instanceof Boolean)
			return ((Boolean) v) ? 1 : 0;
		if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte)
			return ((Number) v).intValue();
		// Doubles, text, other values and no value all give -1.
		return -1;
	}

	public int getCodeStatus(String code)
	{
		return orderOf(code);
	}

	public Object getCodeValue(String code)
	{
		return resolveValue(code);
	}

	/** The item's status: 1 when it passes its checks, 0 when not, -1 when unknown. */
	public int getStatus()
	{
		// Enabled gives 1 and disabled -1; 0 never comes from here.
		return enabled ? 1 : -1;
	}

	public Object evaluate(String s)
	{
		return Expressions.evaluate(s, this);
	}

	public String evaluateText(String s)
	{
		Object v = evaluate(s);
		return v == null ? "" : v.toString();
	}

	public boolean needsUpdate(String node)
	{
		// The node is not used; only a missing base frame needs an update.
		return baseFrame == null;
	}

	// ========================================================================
	// Geometry
	// ========================================================================

	public boolean hasFrame()
	{
		return baseFrame != null;
	}

	public Frame2 getBaseFrame()
	{
		return baseFrame;
	}

	public void setBaseFrame(Frame2 frame)
	{
		baseFrame = frame;
	}

	/** The frame of a handle; the base frame for all of them. */
	public Frame2 getFrame(int handleIndex)
	{
		return baseFrame;
	}

	public List<Point3f> getPoints()
	{
		return points;
	}

	/** Sets the base size: the width, the depth and the height over the base. */
	public void setSize(double width, double depth, double height)
	{
		baseRadius = width;
		thickness = depth;
		baseHeight = height;
	}

	public double getWidth()
	{
		return baseRadius;
	}

	public double getDepth()
	{
		return thickness;
	}

	public double getHeight()
	{
		return baseHeight;
	}

	public float getSnapRadius()
	{
		return snapRadius;
	}

	/** The base frame moved to the middle of the control points (the base frame without points). */
	public Frame2 getBoundsFrame()
	{
		if (baseFrame == null)
			return null;
		// The new frame built from the base frame is the one moved; the base frame keeps its
		// position.
		Frame2 f = new Frame2(baseFrame);
		if (!points.isEmpty())
		{
			// Sums in double for the mean of float points. (0,0,0) and (2,4,0) give the position
			// (1,2,0).
			double x = 0.0D, y = 0.0D, z = 0.0D;
			for (Point3f p : points)
			{
				x += p.x;
				y += p.y;
				z += p.z;
			}
			f.setPosition(x / points.size(), y / points.size(), z / points.size());
		}
		return f;
	}

	/** The normal of the control points' plane; the base frame's Z axis with fewer than three points. */
	public Vector3 getPlaneNormal()
	{
		// At least three points are needed to span a plane.
		if (points.size() >= 3)
			return Conversions.normalOf(points);
		return baseFrame == null ? null : baseFrame.getTangent();
	}

	public void clearPoints()
	{
		// A new list rather than a cleared one, so a list got from getPoints earlier keeps its
		// points.
		points = new ArrayList<>();
	}

	public int getHandleCount()
	{
		return points.size();
	}

	/** The handles' positions. */
	public List<Matrix> handlesOf(List<Point3f> list)
	{
		List<Matrix> handles = new ArrayList<>();
		if (list != null)
		{
			for (Point3f p : list)
				handles.add(new Matrix(p));
		}
		return handles;
	}

	/** Puts a handle at the point; with notify the change is noted. */
	public void moveHandle(Matrix point, int index, Item item, boolean snap, boolean notify)
	{
		// An index outside the points is ignored: nothing moves, nothing is added, nothing is
		// noted.
		if (index < 0 || index >= points.size())
			return;
		points.set(index, new Point3f(point));
		if (notify)
			markModified();
	}

	/** Derives what follows from the control points (the bounds here). */
	public void rebuild()
	{
		updateBounds();
	}

	/** The box of the control points and the base frame's origin. */
	public void updateBounds()
	{
		Tool t = new Tool();
		// Covers both point lists and the origins of both frames, so base and SweptSection-style
		// items get a box from the same method. With none of them the box stays as a new Tool
		// leaves it.
		for (Point3f p : points)
			t.extend(p.x, p.y, p.z);
		for (Point3f p : controlPoints)
			t.extend(p.x, p.y, p.z);
		for (Frame2 f : new Frame2[] { baseFrame, hostFrame })
		{
			if (f != null)
			{
				Point3f o = f.getOrigin();
				t.extend(o.x, o.y, o.z);
			}
		}
		// Replaces the box object; a Tool got from getBounds earlier keeps the old box.
		bounds = t;
	}

	public Tool getBounds()
	{
		return bounds;
	}

	public Tool createTool()
	{
		Tool tool = new Tool();
		for (Point3f p : points)
			tool.extend(p.x, p.y, p.z);
		return tool;
	}

	/** The distance of the point from the nearest control point. */
	public double distanceTo(double x, double y, double z)
	{
		// No points gives positive infinity, so an empty item is never near.
		double d = Double.POSITIVE_INFINITY;
		for (Point3f p : points)
			d = Math.min(d, Geometry.distance(x, y, z, p.x, p.y, p.z));
		return d;
	}

	/** The distance of the point from a handle. */
	public double distanceToHandle(Matrix m, int index)
	{
		if (index < 0 || index >= points.size())
			return Double.POSITIVE_INFINITY;
		Point3f p = points.get(index);
		return Geometry.distance(m.x, m.y, m.z, p.x, p.y, p.z);
	}

	public RayHit intersect(Matrix point, Vector3 direction)
	{
		return null;
	}

	public List<Matrix> getCutPoints(Matrix matrix)
	{
		return null;
	}

	public Point3f[] getSidePoints(int segmentSide, boolean dryRun)
	{
		return null;
	}

	public ArrayList<Point3f> getSidePointList(int segmentSide, boolean dryRun)
	{
		return null;
	}

	public boolean hasSolutionMesh()
	{
		return false;
	}

	public boolean createDefaultShape()
	{
		return false;
	}

	public boolean createDefaultPoints()
	{
		return false;
	}

	/** The outline of the item as a group of lines: the loop of its control points. */
	public Group2 getOutlineGroups(boolean min, boolean max, double canvas, int body, double plane, boolean auto,
			boolean handles)
	{
		return CircleGroups.fromPoints(points, null);
	}

	// ========================================================================
	// Surfaces
	// ========================================================================

	/** Sets the surface (texture image) the item lies on, by its number. */
	public void setSurfaceData(int index, SurfaceData data)
	{
		surfaces.put(index, data);
	}

	public SurfaceData getSurfaceData(int index)
	{
		return surfaces.get(index);
	}

	/** The frame of a surface, or null. */
	public Frame2 getSurfaceFrame(int index)
	{
		SurfaceData d = surfaces.get(index);
		return d == null ? null : d.transform;
	}

	/** -1 without a surface, 1 when the item has been fitted to its surface, else 0. */
	public int getSurfaceState(boolean refresh)
	{
		if (surfaces.isEmpty())
			return -1;
		return complete ? 1 : 0;
	}

	// ========================================================================
	// Drawing
	// ========================================================================

	/** The index of the item's drawing context (its layer); 0. */
	public int getContextInfo()
	{
		return 0;
	}

	/** How the item's outline is drawn: 1 closed. */
	public int getOutlineFlags()
	{
		return circleMode ? 1 : 0;
	}

	/** Puts the item's control-point line into the group. */
	public void render(BranchGroup branchGroup, Colorizer colorizer, RenderOptions mode)
	{
		// Fewer than two points make no line, and nothing is drawn without a colouriser.
		if (colorizer == null || points.size() < 2)
			return;
		Color c = Colorizer.resolveColor(isSelected() ? ColorRole.SELECTED : ColorRole.UNSELECTED, getName(), null, colorizer);
		Lines.draw(branchGroup, points, c, getName(), circleMode, isPickable(), 0.0F, false, colorizer, isSelected(),
				isHidden(), getLabelText(colorizer.getViewMode()));
		renderExtras(branchGroup, colorizer);
	}

	/** Puts the marker of the anchored handle into the group: a short line up the base frame's Z axis. */
	public void renderExtras(BranchGroup branchGroup, Colorizer colorizer)
	{
		// An anchor key that lookupIndex rejects, including one past the points, draws no marker.
		int i = anchor == null ? -1 : lookupIndex(anchor.getKey());
		if (i < 0 || baseFrame == null)
			return;
		Point3f p = points.get(i);
		addHandleMarker(branchGroup, colorizer, p.x, p.y, p.z, baseFrame.getTangent(), snapRadius);
	}

	/** Puts a short line (the size, at least 0.05) from the point up the axis into the group. */
	private void addHandleMarker(BranchGroup group, Colorizer colorizer, double x, double y, double z, Vector3 up, float size)
	{
		// At least 0.05 long, so a snap radius of 0 still shows a marker.
		double s = Math.max(size, 0.05F);
		Lines.addLine(group, x, y, z, x + s * up.x, y + s * up.y, z + s * up.z,
				Colorizer.resolveColor(ColorRole.SELECTED_VERTEX, null, null, colorizer), getName(), false, 0.0F, false,
				colorizer, false, false, null);
	}

	/**
	 * Draws the item in a relative view: its outline (when asked) and its
	 * base line, in the role's colour.
	 *
	 * @return whether anything was drawn
	 */
	public boolean drawShape(BranchGroup bg, List<Point3f> outline, List<Point3f> baseLine, Frame2 frame, Colorizer colorizer,
			boolean drawSurface, boolean drawEdges, boolean filled, boolean drawOutline, int outlineFlags, String text,
			boolean inCam, boolean selected, boolean disabled, int surfaceState, int context, int index)
	{
		boolean drawn = false;
		Color c = Colorizer.colorFor(selected ? ColorRole.SELECTED : ColorRole.UNSELECTED, getName(), context, null, colorizer);
		// Only bit 1 of the flags is read; it closes the line loop.
		boolean closed = (outlineFlags & 1) != 0;
		// drawn stays false unless a Lines.draw call returns non-null.
		if (drawOutline && outline != null && outline.size() >= 2)
			drawn |= Lines.draw(bg, outline, c, getName(), closed, false, 0.0F, true, colorizer, selected, disabled, text) != null;
		if (drawEdges && baseLine != null && baseLine.size() >= 2)
			drawn |= Lines.draw(bg, baseLine, c, getName(), closed, false, 0.0F, true, colorizer, selected, disabled, text) != null;
		return drawn;
	}

	/**
	 * Puts an arrow of the given length along one axis of the frame (0 X, 1 Y,
	 * 2 Z) from its origin into the group.
	 */
	public void drawDirection(BranchGroup bg, Colorizer colorizer, Frame2 frame, double size, int axis, String name,
			int context, boolean selected, boolean disabled, String text)
	{
		if (frame == null)
			return;
		// 0 takes X (getAxis), 1 takes Y (getNormal), and any other value takes Z (getTangent).
		Vector3 d = axis == 0 ? frame.getAxis() : axis == 1 ? frame.getNormal() : frame.getTangent();
		// The head spreads along a second axis: Y for the X arrow, X for the others.
		Vector3 side = axis == 0 ? frame.getNormal() : frame.getAxis();
		Point3f o = frame.getOrigin();
		Color c = disabled ? Color.gray : Colorizer.colorFor(selected ? ColorRole.SELECTED : ColorRole.UNSELECTED, name, context, null, colorizer);
		double tx = o.x + size * d.x, ty = o.y + size * d.y, tz = o.z + size * d.z;
		Lines.addLine(bg, o.x, o.y, o.z, tx, ty, tz, c, name, false, 0.0F, false, colorizer, false, false, text);
		// Each barb goes a quarter of the length back and a quarter to the side. Size 4 puts both
		// barb ends 1 back from the tip and 1 to either side.
		double h = 0.25D * size;
		for (int s = -1; s <= 1; s += 2)
		{
			Lines.addLine(bg, tx, ty, tz, tx - h * d.x + s * h * side.x, ty - h * d.y + s * h * side.y,
					tz - h * d.z + s * h * side.z, c, name, false, 0.0F, false, colorizer, false, false, null);
		}
	}

	/** Draws the item's handles in screen space. */
	public void drawHandles(Colorizer colorizer, Graphics2D g)
	{
		drawVertices(colorizer, g);
	}

	/** Draws a dot at the screen position of each control point. */
	public void drawVertices(Colorizer colorizer, Graphics2D g)
	{
		g.setColor(Colorizer.colorFor(ColorRole.SELECTED_VERTEX, getName(), getContextInfo(), null, colorizer));
		for (Point3f p : points)
		{
			Point2D.Double s = colorizer.toScreen(new Matrix(p));
			// A 4-pixel dot whose top-left is 2 up and 2 left of the rounded screen point, so it
			// sits centred on the point.
			g.fillOval((int) Math.round(s.x) - 2, (int) Math.round(s.y) - 2, 4, 4);
		}
	}

	public boolean isSideViewAllowed(ManipulatorOverlay mo, Colorizer colorizer)
	{
		return true;
	}

	public DragMode[] getDragModes(Colorizer colorizer)
	{
		return new DragMode[] { DragMode.DEFAULT };
	}

	public boolean acceptsDragMode(DragMode option, int segmentSide)
	{
		return option != null;
	}

	/** Drags the item; the base has nothing to drag. */
	public boolean drag(ManipulatorOverlay mo, Colorizer colorizer, Label label, int x, int y, Matrix oldMatrix,
			boolean bakeView, Item item)
	{
		return false;
	}

	/** The index of the handle at the screen position (within the tolerance in pixels), or -1. */
	public int pickHandle(int x, int y, Colorizer colorizer, Matrix point, double tolerance)
	{
		return Picker.pick(x, y, handlesOf(points), null, colorizer, tolerance);
	}

	/** The item's drag state: copies of what a drag changes (filled by the item types). */
	public Attributes2 getAttributes()
	{
		return new Attributes2();
	}

	/** Puts a saved drag state back, moved by the transform (the item types do it). */
	public void applySettings(Settings2 settings, Transform transform)
	{
	}

	// ========================================================================
	// Measures, reports, links
	// ========================================================================

	/** The item's measures: those of its base frame (see {@link #fillAttributes}). */
	public Attributes2 getMeasurements()
	{
		Attributes2 attrs = new Attributes2();
		fillAttributes(attrs, -1, getTypeLabel(), baseFrame, baseRadius, baseHeight, null, namer());
		return attrs;
	}

	/**
	 * Puts the measures of a frame into the attributes, in output
	 * coordinates: the centre of the fitted frame (of the base frame without
	 * one), the width and the height, keyed by the centre keys' names and the
	 * type label, on the given side.
	 */
	public void fillAttributes(Attributes2 attrs, int side, String typeLabel, Frame2 base, double width, double height,
			Frame2 fitted, FileNamer namer)
	{
		Frame2 f = fitted != null ? fitted : base;
		if (f == null)
			return;
		// Without a namer, the centre stays in local coordinates.
		Matrix c = namer != null ? namer.toOutput(f.getCenter(), true) : new Matrix(f.getCenter());
		attrs.put(Metric.create(CenterKey.CENTER_X.name(), side, -1, false, false, false, false, false), c.x);
		attrs.put(Metric.create(CenterKey.CENTER_Y.name(), side, -1, false, false, false, false, false), c.y);
		attrs.put(Metric.create(CenterKey.CENTER_Z.name(), side, -1, false, false, false, false, false), c.z);
		// Width and height share the type label; the third argument, 0 or 1, tells them apart.
		attrs.put(Metric.create(typeLabel, side, 0, false, false, false, false, false), width);
		attrs.put(Metric.create(typeLabel, side, 1, false, false, false, false, false), height);
	}

	public Map<Action2, String> getReportKeys()
	{
		return new LinkedHashMap<>();
	}

	/** The frame the item is placed on: the base frame, else the host frame. */
	private Frame2 placement()
	{
		// Report methods use this, so an item placed only on a host frame still reports its
		// centre.
		return baseFrame != null ? baseFrame : hostFrame;
	}

	/** The centre of the base frame in output coordinates. */
	public Map<Action2, String> getReportValues()
	{
		Map<Action2, String> map = new LinkedHashMap<>();
		if (placement() != null)
		{
			Matrix c = namer().toOutput(placement().getCenter(), true);
			ReportExporter.putFormatted(CenterKey.CENTER_X, c.x, map);
			ReportExporter.putFormatted(CenterKey.CENTER_Y, c.y, map);
			ReportExporter.putFormatted(CenterKey.CENTER_Z, c.z, map);
		}
		return map;
	}

	/** The report keys every item has: the centre. */
	public Stream<Action2> getReportActions()
	{
		return Stream.of(CenterKey.values());
	}

	/** The value of a report key: a coordinate of the base frame's centre (output coordinates). */
	public Object getReportValue(Action2 key)
	{
		// Keys other than the centre keys, or an item with no frame, give null.
		CenterKey k = key.as(CenterKey.class);
		Frame2 f = placement();
		if (k == null || f == null)
			return null;
		Matrix c = namer().toOutput(f.getCenter(), true);
		// Anything that is not X or Y is taken as Z.
		return k == CenterKey.CENTER_X ? c.x : k == CenterKey.CENTER_Y ? c.y : c.z;
	}

	/**
	 * Sets a report value: a centre coordinate (output coordinates) moves the
	 * base frame and the control points with it.
	 *
	 * @return whether the value was taken
	 */
	public boolean setReportValue(Action2 key, Object value, boolean allowScaling)
	{
		CenterKey k = key.as(CenterKey.class);
		Frame2 f = placement();
		// Only Number values are taken; text such as "3" is refused.
		if (k == null || f == null || !(value instanceof Number))
			return false;
		FileNamer namer = namer();
		// Edits in output coordinates: one coordinate changes, and the other two stay exactly as
		// the user sees them before converting back.
		Matrix c = namer.toOutput(f.getCenter(), true);
		double v = ((Number) value).doubleValue();
		if (k == CenterKey.CENTER_X)
			c.x = v;
		else if (k == CenterKey.CENTER_Y)
			c.y = v;
		else
			c.z = v;
		Matrix w = namer.toLocal(c, false);
		Point3f o = f.getOrigin();
		// d runs from the old origin to the point that becomes the new origin, and both point
		// lists move by it, so the shape keeps its place on the frame. An origin moving from
		// (1,0,0) to (3,0,0) moves every point by (2,0,0).
		Vector3 d = new Vector3(w.x - o.x, w.y - o.y, w.z - o.z);
		f.setOrigin(w);
		points = Conversions.translate(points, d);
		controlPoints = Conversions.translate(controlPoints, d);
		// Noted first, then rebuilt, so the bounds are worked out from the moved points.
		markModified();
		rebuild();
		return true;
	}

	/** The settings of the item's image export, under the export's key (made when not given). */
	public Attributes2 createImageAttributes(String key, Attributes2 given)
	{
		return copyWithDefault(given, key, ImageSettings.class, ImageSettings::new);
	}

	/** A copy of the given attributes (empty for null) whose value under the key is of the type (made when not). */
	private static Attributes2 copyWithDefault(Attributes2 given, String key, Class<?> type,
			java.util.function.Supplier<Object> made)
	{
		Attributes2 attrs = new Attributes2();
		if (given != null)
			attrs.putAll(given);
		// No value, or one of another type, is replaced by a new default; a value of the right
		// type is kept.
		if (!type.isInstance(attrs.get(key)))
			attrs.put(key, made.get());
		return attrs;
	}

	/** The probe codes of the item; it has none of its own. */
	public ArrayList<String> findProbes(int range, Attachment attachment)
	{
		return new ArrayList<>();
	}

	public Attributes2 createProbeAttributes(int version, String format, Attachment attachment)
	{
		return new Attributes2();
	}

	public boolean hasSelectionChanged(Attributes2 attrs)
	{
		return false;
	}

	/** Writes the item's shapes (as drawn in the plain view) into the exporter's file. */
	public void export(SceneExporter exporter, Transform transform)
	{
		BranchGroup scene = new BranchGroup();
		// Renders into a new group with a new Colorizer, so no view's group is touched.
		render(scene, new Colorizer(), new RenderOptions(true, false, false));
		// Nothing drawn, such as with fewer than two points, means nothing is exported.
		if (scene.numChildren() == 0)
			return;
		try
		{
			exporter.export(scene, transform);
		}
		catch (IOException e)
		{
			// An export failure is only logged at debug level; the caller is not told.
			Log.logger.debug(Log.describe(e));
		}
	}

	// ========================================================================
	// Stream and text form
	// ========================================================================

	/**
	 * Reads the item: name, path (UTF, empty for none), the base frame
	 * (origin and X, Y axes: 9 doubles; a NaN first value for none), width,
	 * depth, height (doubles), circle mode (boolean), the number of control
	 * points and their coordinates (floats).
	 *
	 * @return whether the item was read
	 */
	public boolean read(DataInputStream in, String basePath, String variant)
	{
		try
		{
			// The read order must match writeShape exactly: name, path, nine frame doubles, the
			// sizes, the flag, the count and the points.
			baseFrame = readNameAndFrame(in);
			baseRadius = in.readDouble();
			thickness = in.readDouble();
			baseHeight = in.readDouble();
			circleMode = in.readBoolean();
			// If an IOException comes partway through, the fields read so far keep their new
			// values.
			points = readControlPoints(in);
			return true;
		}
		catch (IOException e)
		{
			Log.logger.debug(Log.describe(e));
			return false;
		}
	}

	/** Writes the item in the form {@link #read} reads. */
	public void write(java.io.DataOutputStream out) throws IOException
	{
		// This form has three sizes and the host-frame form has four, so a stream from one cannot
		// be read by the other's reader.
		writeShape(out, baseFrame, new double[] { baseRadius, thickness, baseHeight }, circleMode, points);
	}

	/**
	 * The item as text lines: the name, the path, the base frame (9 numbers,
	 * or an empty line), "width depth height", the circle mode, then one line
	 * "x y z" per control point.
	 */
	public List<String> getTextLines()
	{
		return shapeTextLines(baseFrame, new double[] { baseRadius, thickness, baseHeight }, circleMode, points);
	}

	/** Reads the item from its text lines (see {@link #getTextLines}). */
	public void applyLines(List<String> lines, LocatorContext locator)
	{
		// At least the five header lines are needed; fewer leaves the item unchanged.
		if (lines == null || lines.size() < 5)
			return;
		baseFrame = applyNameAndFrame(lines);
		// numbers throws IllegalArgumentException for fewer than three values and
		// NumberFormatException for a bad one; neither is caught here.
		double[] size = numbers(lines.get(3), 3);
		baseRadius = size[0];
		thickness = size[1];
		baseHeight = size[2];
		circleMode = Boolean.parseBoolean(lines.get(4).trim());
		List<Point3f> list = new ArrayList<>();
		for (int i = 5; i < lines.size(); i++)
		{
			// Blank lines among the points are skipped; any other bad line throws.
			if (lines.get(i).trim().isEmpty())
				continue;
			double[] p = numbers(lines.get(i), 3);
			list.add(new Point3f((float) p[0], (float) p[1], (float) p[2]));
		}
		points = list;
	}

	private static double[] numbers(String line, int count)
	{
		// Values past the count are ignored: "1 2 3 4" with a count of 3 gives {1, 2, 3}.
		String[] parts = line.trim().split("\\s+");
		if (parts.length < count)
			throw new IllegalArgumentException(line);
		double[] v = new double[count];
		for (int i = 0; i < count; i++)
			v[i] = Double.parseDouble(parts[i]);
		return v;
	}

	/** Reads the name and the path, and returns the frame that follows them (null for none). */
	private Frame2 readNameAndFrame(DataInputStream in) throws IOException
	{
		// Empty text reads back as null, matching writeShape, which writes "" for null.
		name = emptyToNull(in.readUTF());
		path = emptyToNull(in.readUTF());
		double[] f = new double[9];
		for (int i = 0; i < 9; i++)
			f[i] = in.readDouble();
		// Only the first value is tested, because frameValues writes all nine as NaN when there is
		// no frame.
		return Double.isNaN(f[0]) ? null : frameOf(f);
	}

	/** Reads the number of control points and their coordinates. */
	private static List<Point3f> readControlPoints(DataInputStream in) throws IOException
	{
		int n = in.readInt();
		// The count comes from the stream; a negative count makes the ArrayList constructor throw
		// IllegalArgumentException.
		List<Point3f> list = new ArrayList<>(n);
		for (int i = 0; i < n; i++)
			list.add(new Point3f(in.readFloat(), in.readFloat(), in.readFloat()));
		return list;
	}

	/** The text lines of both text forms: name, path, frame, sizes, flag, then one line per point. */
	private List<String> shapeTextLines(Frame2 frame, double[] sizes, boolean flag, List<Point3f> list)
	{
		List<String> lines = new ArrayList<>();
		lines.add(name == null ? "" : name);
		lines.add(path == null ? "" : path);
		// An empty line stands for no frame; applyNameAndFrame reads it back as null.
		lines.add(frame == null ? "" : joinNumbers(frameValues(frame)));
		lines.add(joinNumbers(sizes));
		lines.add(Boolean.toString(flag));
		for (Point3f p : list)
			lines.add(p.x + " " + p.y + " " + p.z);
		return lines;
	}

	private static String joinNumbers(double[] values)
	{
		StringBuilder b = new StringBuilder();
		// The separator goes only between values: {1.0, 2.5} gives "1.0 2.5".
		for (double v : values)
			b.append(b.length() == 0 ? "" : " ").append(v);
		return b.toString();
	}

	/** Takes the name and the path from the first two lines, and returns the frame of the third (null for an empty one). */
	private Frame2 applyNameAndFrame(List<String> lines)
	{
		name = emptyToNull(lines.get(0));
		path = emptyToNull(lines.get(1));
		String frame = lines.get(2).trim();
		// A non-empty frame line needs nine numbers, or numbers throws.
		return frame.isEmpty() ? null : frameOf(numbers(frame, 9));
	}

	private static String emptyToNull(String s)
	{
		return s == null || s.isEmpty() ? null : s;
	}

	private static Frame2 frameOf(double[] f)
	{
		Frame2 frame = new Frame2();
		frame.setPosition(f[0], f[1], f[2]);
		// Only the origin and the X and Y axes are stored, nine values in all.
		frame.setAxes(new Vector3(f[3], f[4], f[5]), new Vector3(f[6], f[7], f[8]), false, false);
		return frame;
	}

	private static double[] frameValues(Frame2 frame)
	{
		double[] v = new double[9];
		if (frame == null)
		{
			// No frame becomes nine NaNs; the readers test only the first.
			java.util.Arrays.fill(v, Double.NaN);
			return v;
		}
		Point3f o = frame.getOrigin();
		Vector3 x = frame.getAxis();
		Vector3 y = frame.getNormal();
		v[0] = o.x;
		v[1] = o.y;
		v[2] = o.z;
		v[3] = x.x;
		v[4] = x.y;
		v[5] = x.z;
		v[6] = y.x;
		v[7] = y.y;
		v[8] = y.z;
		return v;
	}

	// ========================================================================
	// SweptSection's names: the same base under a second vocabulary
	// (initialize = setup, buildPropertyMap = getMeasurements,
	// addFrameProperties = fillAttributes, draw2D = drawHandles,
	// toParams/fromParams = the text form, hitDistance = distanceTo,
	// getSupportTypes = findProbes, getConnectionInfo = createProbeAttributes,
	// typesChanged = hasSelectionChanged, resolveName = getNameFor,
	// needsConnection = needsUpdate, checkNeighbors = getStatus,
	// readFrom/write = the stream form, getProperty* = getReport*,
	// getOrientationCode = getPlaneName, getStatusText = getScanDatumStatus,
	// getSummary = getOverviewRows, stampGround = createDefaultPoints,
	// buildOptions ~ createImageAttributes, pickControlPoint = pickHandle,
	// onRemove = release, saveState = getAttributes,
	// restoreState = applySettings); its fields hostFrame, controlPoints and
	// sizeX/sizeY/sizeZ/depth are filled by its own forms.
	// ========================================================================

	/** Which corner, edge or side handle of the item is active (-1 for none). */
	public static class HandleState
	{
		int corner = -1;
		int edge = -1;
		int side = -1;

		public int activeCorner()
		{
			return corner;
		}

		public int activeEdge()
		{
			return edge;
		}

		public int activeSide()
		{
			return side;
		}

		public void set(int corner, int edge, int side)
		{
			this.corner = corner;
			this.edge = edge;
			this.side = side;
		}
	}

	private final HandleState handleState = new HandleState();
	private final List<java.util.function.BiConsumer<ChangeEvent2, Body>> listeners = new ArrayList<>();
	private boolean temporaryControlPoint;
	private boolean highlighted;
	private boolean detailed;
	private int renderMode;
	/** 0 no corner list, 1 a corner list is set, -1 a corner list that could not be read. */
	protected int cornerState;
	private String material;
	private String finish;
	private Date modifiedDate;
	private org.jogamp.java3d.Appearance appearance;

	public Attributes2 buildPropertyMap()
	{
		return getMeasurements();
	}

	/** Same as {@link #fillAttributes}, the centre in the context's output coordinates. */
	public void addFrameProperties(Attributes2 attrs, int side, String typeLabel, Frame2 base, double width, double height,
			Frame2 fitted, ClassInfo context)
	{
		Frame2 f = fitted != null ? fitted : base;
		if (f == null)
			return;
		Frame2 out = new Frame2(f);
		// context must not be null. The origin moves to the converted centre and fillAttributes
		// then runs without a namer, so the centre is not converted a second time.
		out.setOrigin(context.convertPoint(f.getCenter(), true));
		fillAttributes(attrs, side, typeLabel, out, width, height, null, null);
	}

	/** The context of the item's output coordinates: its class's, else a plain one. */
	public ClassInfo getCoordinateSystem()
	{
		return classInfo != null ? classInfo : new ClassInfo();
	}

	/** The frame the item is placed on. */
	public Frame2 getPlacementFrame()
	{
		return hostFrame;
	}

	public boolean hasHost()
	{
		return hostFrame != null;
	}

	public Frame2 getHost()
	{
		return hostFrame;
	}

	public void setHost(Frame2 frame)
	{
		hostFrame = frame;
	}

	/** The frame of the bounds the item is fitted to: its host frame. */
	public Frame2 getFitFrame()
	{
		return hostFrame;
	}

	public double getFitWidth()
	{
		return sizeX;
	}

	public double getFitHeight()
	{
		return sizeY;
	}

	/** Sets the footprint's size, the model's height and the depth. */
	public void setSweptSize(double x, double y, double z, double depth)
	{
		sizeX = x;
		sizeY = y;
		sizeZ = z;
		this.depth = depth;
	}

	public double getModelHeight()
	{
		return sizeZ;
	}

	public float getRadius()
	{
		return radius;
	}

	public List<Point3f> getControlPoints()
	{
		return controlPoints;
	}

	public Point3f getControlPoint(int index)
	{
		// Throws for an index outside the list, whereas getHandlePosition returns null.
		return controlPoints.get(index);
	}

	public Matrix getHandlePosition(int index)
	{
		return index < 0 || index >= controlPoints.size() ? null : new Matrix(controlPoints.get(index));
	}

	public List<Matrix> toWorldPoints(List<Point3f> list)
	{
		return handlesOf(list);
	}

	public HandleState getHandleState()
	{
		return handleState;
	}

	public boolean isTemporaryControlPoint()
	{
		return temporaryControlPoint;
	}

	public void setTemporaryControlPoint(boolean temporary)
	{
		temporaryControlPoint = temporary;
	}

	/** The corner under the pointer, or -1. */
	public int getHoveredCorner()
	{
		return highlightIndex;
	}

	/** The first corner: the anchored one, else 0. */
	public int getStartIndex()
	{
		int i = anchor == null ? -1 : lookupIndex(anchor.getKey());
		// The anchored index when lookupIndex accepts it; otherwise 0, or -1 when there are no
		// control points.
		return i >= 0 ? i : controlPoints.isEmpty() ? -1 : 0;
	}

	public boolean isHighlighted()
	{
		return highlighted;
	}

	public void setHighlighted(boolean highlighted)
	{
		this.highlighted = highlighted;
	}

	public int getSelectionCount()
	{
		// Counts the program-wide selection, not anything of this item.
		return Selection.getInstance().getContent().size();
	}

	public boolean isLocked()
	{
		return isProtected();
	}

	public boolean isDetailed()
	{
		return detailed;
	}

	public void setDetailed(boolean detailed)
	{
		this.detailed = detailed;
	}

	public void setModified(Date date)
	{
		modifiedDate = date;
		// Sets modified without changing revision, unlike markModified.
		modified = true;
	}

	public Date getModifiedDate()
	{
		return modifiedDate;
	}

	/** Gives the item its own name; with notify the change is noted. */
	public void setCustomName(String name, boolean notify)
	{
		setName(name);
		if (notify)
			markModified();
	}

	public String getMaterial()
	{
		return material;
	}

	public void setMaterial(String material)
	{
		this.material = material;
	}

	public String getFinish()
	{
		return finish;
	}

	public void setFinish(String finish)
	{
		this.finish = finish;
	}

	public String getParameter(String key)
	{
		return getProperty(key);
	}

	/** A parameter as text: "" for none. */
	public String formatParameter(String key)
	{
		String v = getParameter(key);
		return v == null ? "" : v;
	}

	/** Notes a change; with notify the views draw the item again. */
	public void markChanged(boolean notify)
	{
		markModified();
		if (notify)
			updateDisplay();
	}

	/** Tells the item's listeners of a change. */
	public void fireChange(ChangeEvent2 event, boolean notify)
	{
		if (!notify)
			return;
		// Iterates a copy, so a listener may add listeners while the change is being told.
		for (java.util.function.BiConsumer<ChangeEvent2, Body> l : new ArrayList<>(listeners))
			l.accept(event, this);
	}

	public void addChangeListener(java.util.function.BiConsumer<ChangeEvent2, Body> listener)
	{
		listeners.add(listener);
	}

	/** The change becomes a step that can be undone: the item differs from the saved one. */
	public void updateUndoRedo()
	{
		revision++;
		// modified compares revision with the saved revision after the step. With savedRevision 3,
		// revision 2 becomes 3 and the item reads as unmodified.
		modified = revision != savedRevision;
	}

	public void invalidate()
	{
		invalidateOverlays();
		updateDisplay();
	}

	/** The look of the item's model: lit in its role's colour, made again after updateAppearance. */
	public org.jogamp.java3d.Appearance getAppearance()
	{
		// Built once and then reused, so its colour is fixed at that moment; a change of selection
		// shows only after updateAppearance.
		if (appearance == null)
		{
			appearance = new org.jogamp.java3d.Appearance();
			org.jogamp.java3d.Material m = new org.jogamp.java3d.Material();
			m.setDiffuseColor(new Vector3(getRoleColor(isSelected() ? ColorRole.SELECTED : ColorRole.UNSELECTED)));
			m.setLightingEnable(true);
			appearance.setMaterial(m);
			// CULL_NONE draws both faces of each polygon.
			appearance.setPolygonAttributes(new org.jogamp.java3d.PolygonAttributes(org.jogamp.java3d.PolygonAttributes.POLYGON_FILL,
					org.jogamp.java3d.PolygonAttributes.CULL_NONE, 0.0F));
		}
		return appearance;
	}

	public void updateAppearance()
	{
		appearance = null;
	}

	/** 0 the model drawn solid, 1 as its lines. */
	public int getRenderMode(boolean current)
	{
		return renderMode;
	}

	public void setRenderMode(int renderMode)
	{
		this.renderMode = renderMode;
	}

	/** The item's drawing context index (same as getContextInfo). */
	public int getStyle()
	{
		return getContextInfo();
	}

	public Color getRoleColor(ColorRole role)
	{
		return Colorizer.resolveColor(role, getName(), null, null);
	}

	public String labelFor(int viewId)
	{
		return getLabelText(viewId);
	}

	public void addDecorations(BranchGroup view, Colorizer colorizer)
	{
		renderExtras(view, colorizer);
	}

	/** Puts the move arrows (along the frame's X and Y axes) into the group. */
	public void addMoveArrows(BranchGroup view, Colorizer colorizer, Frame2 frame, double length, int layers, String name,
			int style, boolean selected, boolean highlighted, String text)
	{
		drawDirection(view, colorizer, frame, length, 0, name, style, selected, false, text);
		drawDirection(view, colorizer, frame, length, 1, name, style, selected, false, text);
	}

	/** Draws a guide line between two scene points on the screen. */
	public void drawGuideLine(Point3f a, Point3f b, Frame2 frame, Colorizer colorizer, Graphics2D g, Color color)
	{
		Drawing.drawLine(new Matrix(a), new Matrix(b), 1.0D, color, colorizer, g);
	}

	/** Writes the item's label at the screen position of its placement's centre. */
	public void drawLabels(Colorizer colorizer, Graphics2D g)
	{
		// In this class getFrame(1) is the base frame; placement adds the host frame as a
		// fallback.
		Frame2 f = getFrame(1) != null ? getFrame(1) : placement();
		String text = getLabelText(colorizer.getViewMode());
		if (f == null || text == null || text.isEmpty())
			return;
		Point2D.Double p = colorizer.toScreen(new Matrix(f.getCenter()));
		g.setColor(getRoleColor(ColorRole.UNSELECTED));
		g.drawString(text, (float) p.x, (float) p.y);
	}

	/** Marks the handle under the pointer in the group (a short line up the host frame's Z axis). */
	public void renderOverlay(BranchGroup view, Colorizer colorizer, int x, int y)
	{
		Matrix h = getHandlePosition(getHoveredCorner());
		Frame2 f = placement();
		if (h == null || f == null || colorizer == null)
			return;
		// Sized by radius, where renderExtras uses snapRadius.
		addHandleMarker(view, colorizer, h.x, h.y, h.z, f.getTangent(), radius);
	}

	public void draw2D(Colorizer colorizer, Graphics2D g)
	{
		drawHandles(colorizer, g);
	}

	public void drawHover(Colorizer colorizer, Graphics2D g, int x, int y)
	{
	}

	/**
	 * Puts the swept model into the group: the box over the sizeX x sizeY
	 * rectangle of the frame (of the host frame without one), swept down its
	 * Z axis by the height times the layers; with guides the host frame's
	 * rectangle too.
	 *
	 * @return whether anything was put into the group
	 */
	public boolean buildSweptModel(BranchGroup group, Frame2 host, Frame2 frame, double sx, double sy, double sz, double fx,
			double fy, double fz, Colorizer colorizer, boolean showGuides, boolean includeModel, boolean includeLabel,
			boolean includeControls, org.jogamp.java3d.Appearance look, String name, boolean includeBounds, boolean selected,
			boolean highlighted, int mode, int style, int startIndex, String sweptType, int layers)
	{
		Frame2 f = frame != null ? frame : host;
		if (f == null || colorizer == null)
			return false;
		boolean drawn = false;
		if (includeModel)
		{
			// Four corners are expected; the quads below index corners 0 to 3.
			List<Point3f> bottom = f.corners(0, 0, 0, sx, sy);
			List<Point3f> top = new ArrayList<>();
			// At least one layer is swept. sz 2 with 3 layers sweeps 6, and with 0 layers sweeps
			// 2.
			double h = sz * Math.max(1, layers);
			Vector3 z = f.getTangent();
			// The top is the bottom moved h against the Z axis.
			for (Point3f p : bottom)
				top.add(new Point3f((float) (p.x - h * z.x), (float) (p.y - h * z.y), (float) (p.z - h * z.z)));
			// 24 vertices: four side quads, then the bottom and the top, 4 vertices each.
			org.jogamp.java3d.QuadArray quads = new org.jogamp.java3d.QuadArray(24, org.jogamp.java3d.GeometryArray.COORDINATES);
			int v = 0;
			for (int i = 0; i < 4; i++)
			{
				// (i + 1) % 4 closes the loop: the last side runs from corner 3 back to corner 0.
				int j = (i + 1) % 4;
				quads.setCoordinate(v++, bottom.get(i));
				quads.setCoordinate(v++, bottom.get(j));
				quads.setCoordinate(v++, top.get(j));
				quads.setCoordinate(v++, top.get(i));
			}
			// The bottom goes in reverse order, so it faces the other way from the top.
			for (int i = 3; i >= 0; i--)
				quads.setCoordinate(v++, bottom.get(i));
			for (int i = 0; i < 4; i++)
				quads.setCoordinate(v++, top.get(i));
			org.jogamp.java3d.Shape3D shape = new org.jogamp.java3d.Shape3D(quads, look);
			shape.setName(name);
			// The shape carries the name as user data only when a label is asked for.
			shape.setUserData(includeLabel ? name : null);
			group.addChild(shape);
			drawn = true;
		}
		if (showGuides && host != null)
		{
			Color c = Colorizer.resolveColor(selected || highlighted ? ColorRole.SELECTED : ColorRole.UNSELECTED, name, style, null, colorizer);
			drawn |= Lines.draw(group, host.corners(0, 0, 0, fx, fy), c, name, true, false, 0.0F, false, colorizer, selected, false,
					includeLabel ? name : null) != null;
		}
		return drawn;
	}

	public void rebuildGeometry()
	{
		updateBounds();
	}

	/** The base has no corner list; the item types that have one load it. */
	public void loadCorners()
	{
	}

	public boolean hasCorners()
	{
		return cornerState == 1;
	}

	public boolean hasCornerData()
	{
		// -1, a corner list that could not be read, also counts as corner data.
		return cornerState != 0;
	}

	public int getCornerState()
	{
		return cornerState;
	}

	public void setCornerState(int cornerState)
	{
		this.cornerState = cornerState;
	}

	/** Whether the item lies on the ground: it has a ground tile (surface 1). */
	public boolean isOnGround()
	{
		return getSurfaceData(1) != null;
	}

	/** The normal of the control points' plane; the host frame's Z axis with fewer than three points. */
	public Vector3 getNormal()
	{
		if (controlPoints.size() >= 3)
			return Conversions.normalOf(controlPoints);
		return hostFrame == null ? null : hostFrame.getTangent();
	}

	public int validate()
	{
		return getStatus();
	}

	/** Fits the item to the frame: it becomes the item's host frame. */
	public void fitTo(Frame2 frame, double sizeEpsilon, double angleEpsilon, Item rotationWidget)
	{
		// Keeps a new frame built from the given one; the tolerances and the widget are not used.
		hostFrame = frame == null ? null : new Frame2(frame);
		fitted = frame != null;
	}

	public boolean fitToCurrent()
	{
		return false;
	}

	public boolean canDrag(ManipulatorOverlay overlay, Colorizer colorizer)
	{
		return !isLocked();
	}

	/** Drags the item; the base has nothing to drag. */
	public boolean drag(boolean firstHit, Colorizer colorizer, Label label, int x, int y, Matrix projected, boolean reset,
			boolean copied)
	{
		return false;
	}

	/** The distance of the point from the nearest edge of the control points' loop. */
	public double rawHitDistance(double x, double y, double z)
	{
		int n = controlPoints.size();
		if (n == 0)
			return Double.POSITIVE_INFINITY;
		double best = Double.POSITIVE_INFINITY;
		for (int i = 0; i < n; i++)
		{
			Point3f a = controlPoints.get(i);
			// Wraps to 0, so the last point joins the first and the loop is closed. A single point
			// gives one edge of length 0.
			Point3f b = controlPoints.get((i + 1) % n);
			double dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z;
			double ll = dx * dx + dy * dy + dz * dz;
			// t projects the point onto edge a-b, clamped to 0..1 so the nearest point lies on the
			// edge; an edge of length 0 uses a. With a (0,0,0) and b (2,0,0), the point (1,1,0)
			// gives t 0.5 and a distance of 1.
			double t = ll == 0.0D ? 0.0D : Math.max(0.0D, Math.min(1.0D, ((x - a.x) * dx + (y - a.y) * dy + (z - a.z) * dz) / ll));
			best = Math.min(best, Geometry.distance(x, y, z, a.x + t * dx, a.y + t * dy, a.z + t * dz));
		}
		return best;
	}

	public double hitDistance(double x, double y, double z)
	{
		return rawHitDistance(x, y, z);
	}

	/** The distance of the point from the host frame's plane (the edges without one). */
	public double surfaceDistance(double x, double y, double z)
	{
		// The sign of localZ is dropped here, but distanceToPlane keeps it.
		return hostFrame == null ? rawHitDistance(x, y, z) : Math.abs(hostFrame.localZ(x, y, z));
	}

	public double distanceToPlane(Matrix point, int specificity)
	{
		return hostFrame == null ? Double.POSITIVE_INFINITY : hostFrame.localZ(point.x, point.y, point.z);
	}

	/** The control points moved by the translation (none for null). */
	public List<Matrix> getHull(Matrix translation)
	{
		List<Matrix> hull = new ArrayList<>();
		for (Point3f p : controlPoints)
		{
			Matrix m = new Matrix(p);
			if (translation != null)
				m.add(translation);
			hull.add(m);
		}
		return hull;
	}

	/** Whether the box of the control points meets the box. */
	public boolean intersects(Tool box)
	{
		Tool own = new Tool();
		for (Point3f p : controlPoints)
			own.extend(p.x, p.y, p.z);
		// No control points, a missing box or an invalid one means no overlap.
		if (!own.isValid() || box == null || !box.isValid())
			return false;
		// Boxes that only touch count as meeting, because the comparisons include equality.
		return own.getMinX() <= box.getMaxX() && own.getMaxX() >= box.getMinX() && own.getMinY() <= box.getMaxY()
				&& own.getMaxY() >= box.getMinY() && own.getMinZ() <= box.getMaxZ() && own.getMaxZ() >= box.getMinZ();
	}

	public int checkNearby(String code)
	{
		return orderOf(code);
	}

	public int checkNeighbors()
	{
		return getStatus();
	}

	public ArrayList<String> getSupportTypes(int range, Attachment attachment)
	{
		return findProbes(range, attachment);
	}

	public Attributes2 getConnectionInfo(int range, String subtype, Attachment attachment)
	{
		return createProbeAttributes(range, subtype, attachment);
	}

	public boolean typesChanged(Attributes2 attrs)
	{
		return hasSelectionChanged(attrs);
	}

	public String resolveName(String s)
	{
		return getNameFor(s);
	}

	public boolean needsConnection(String subtype)
	{
		return needsUpdate(subtype);
	}

	public String evaluateToString(String s)
	{
		return evaluateText(s);
	}

	/** The item's subtype; a plain item has none. */
	public String getSweptType()
	{
		return null;
	}

	public String getCatalogType()
	{
		return getSweptType();
	}

	public String getCategory()
	{
		return "";
	}

	public String getIconName()
	{
		return "";
	}

	public String getStatusText()
	{
		return getScanDatumStatus();
	}

	public String getSubtitle()
	{
		String d = getDescription();
		return d == null ? "" : d;
	}

	public String getSizeCode()
	{
		return "";
	}

	public String getOrientationCode()
	{
		return getPlaneName();
	}

	/** The production options of the item, under the category (made when not given). */
	public Attributes2 buildOptions(String category, Attributes2 given)
	{
		return copyWithDefault(given, category, ShapeOptions.class, ShapeOptions::new);
	}

	public boolean stampGround()
	{
		return createDefaultPoints();
	}

	public int pickControlPoint(int x, int y, Colorizer colorizer, Matrix point, double tolerance)
	{
		return Picker.pick(x, y, handlesOf(controlPoints), null, colorizer, tolerance);
	}

	public int pickSegment(int x, int y, Colorizer colorizer, Matrix point, double tolerance)
	{
		return Picker.pickSegment(x, y, handlesOf(controlPoints), null, colorizer, tolerance);
	}

	public boolean canMerge()
	{
		return false;
	}

	public void onRemove()
	{
		release();
	}

	public Attributes2 saveState()
	{
		return getAttributes();
	}

	public void restoreState(Snapshot snapshot, Transform transform)
	{
		applySettings(snapshot, transform);
	}

	public boolean allowsDrag(DragMode mode, int index)
	{
		return acceptsDragMode(mode, index);
	}

	public Point3f[] getHandleOffsets(int index, boolean roundY)
	{
		return getSidePoints(index, roundY);
	}

	public ArrayList<Point3f> getHandlePath(int index, boolean roundY)
	{
		return getSidePointList(index, roundY);
	}

	public Map<Action2, String> getPropertyNames()
	{
		return getReportKeys();
	}

	/** The property values; the item types put in theirs (the centre among them). */
	public Map<Action2, String> getPropertyValues()
	{
		return new LinkedHashMap<>();
	}

	public Stream<Action2> getPropertyKeys()
	{
		return getReportActions();
	}

	public Object getPropertyValue(Action2 key)
	{
		return getReportValue(key);
	}

	public boolean setPropertyValue(Action2 key, Object value, boolean isFinal)
	{
		return setReportValue(key, value, isFinal);
	}

	public List<javafx.util.Pair<String, String>> getSummary(String prefix)
	{
		return getOverviewRows(prefix);
	}

	/** Writes the item in the stream form (see {@link #readFrom}) of its host frame, sizes and control points. */
	public void write(StateWriter writer)
	{
		try
		{
			// An error is logged, not thrown, so the caller cannot tell the write failed.
			writeShape(writer.getStream(), hostFrame, new double[] { sizeX, sizeY, sizeZ, depth }, fitted, controlPoints);
		}
		catch (IOException e)
		{
			Log.logger.error(Log.describe(e));
		}
	}

	/**
	 * Reads the item as {@link #read} does, into the host frame (the base
	 * frame), the sizes sizeX, sizeY, sizeZ, depth (the last of them the
	 * fitted flag) and the control points.
	 */
	public boolean readFrom(DataInputStream in, String file, String itemId)
	{
		try
		{
			hostFrame = readNameAndFrame(in);
			sizeX = in.readDouble();
			sizeY = in.readDouble();
			sizeZ = in.readDouble();
			// Four sizes, where read takes three, so a stream from write(DataOutputStream) does
			// not read back here.
			depth = in.readDouble();
			fitted = in.readBoolean();
			controlPoints = readControlPoints(in);
			return true;
		}
		catch (IOException e)
		{
			Log.logger.debug(Log.describe(e));
			return false;
		}
	}

	/** Writes the name, the path, the frame, the sizes, the flag and the points (both stream forms). */
	private void writeShape(java.io.DataOutputStream out, Frame2 frame, double[] sizes, boolean flag,
			List<Point3f> list) throws IOException
	{
		out.writeUTF(name == null ? "" : name);
		out.writeUTF(path == null ? "" : path);
		for (double v : frameValues(frame))
			out.writeDouble(v);
		for (double v : sizes)
			out.writeDouble(v);
		out.writeBoolean(flag);
		out.writeInt(list.size());
		for (Point3f p : list)
		{
			out.writeFloat(p.x);
			out.writeFloat(p.y);
			out.writeFloat(p.z);
		}
	}

	/**
	 * The item as text parameters: the name, the path, the host frame (9
	 * numbers, or an empty line), "sizeX sizeY sizeZ depth", the fitted flag,
	 * then one line "x y z" per control point.
	 */
	public List<String> toParams()
	{
		return shapeTextLines(hostFrame, new double[] { sizeX, sizeY, sizeZ, depth }, fitted, controlPoints);
	}

	/** Reads the item from its text parameters (see {@link #toParams}); lines after the points are left to the item types. */
	public void fromParams(List<String> lines, LocatorContext locator)
	{
		if (lines == null || lines.size() < 5)
			return;
		hostFrame = applyNameAndFrame(lines);
		// Four numbers are needed on this line.
		double[] size = numbers(lines.get(3), 4);
		sizeX = size[0];
		sizeY = size[1];
		sizeZ = size[2];
		depth = size[3];
		// Anything but "true" in any letter case reads as false.
		fitted = Boolean.parseBoolean(lines.get(4).trim());
		List<Point3f> list = new ArrayList<>();
		for (int i = 5; i < lines.size(); i++)
		{
			String[] parts = lines.get(i).trim().split("\\s+");
			// The points end at the first line that is not three numbers, blank lines included,
			// and the lines after it are left to subclasses. applyLines skips blank lines instead.
			if (parts.length != 3)
				break;
			try
			{
				list.add(new Point3f(Float.parseFloat(parts[0]), Float.parseFloat(parts[1]), Float.parseFloat(parts[2])));
			}
			catch (NumberFormatException e)
			{
				break;
			}
		}
		controlPoints = list;
	}

	// ========================================================================
	// The item in a view's tree and its contextual menu (ObjectMenuProvider)
	// ========================================================================

	/** The macros an item can run (the menu's radio list); none until the program sets them. */
	public static String[] macros = new String[0];

	/**
	 * Starts as "", not null, so getMacro never returns null unless null is set.
	 */
	private String macro = "";
	private boolean expanded;

	/** The metadata read with the item (its further attributes), or null. */
	public Attributes2 getMetadata()
	{
		return extraAttributes;
	}

	/** Whether the operation may be done on the item (2: handling it): not while it is locked or switched off. */
	public boolean isAllowed(byte operation)
	{
		return !isProtected() && isEnabled();
	}

	public String getMacro()
	{
		return macro;
	}

	public void setMacro(String macro)
	{
		this.macro = macro;
		// Setting a macro always counts as a change, even when it is the same one.
		markModified();
	}

	/** Whether the item's parts can still be shown in its view (it is not expanded yet). */
	public boolean canExpand()
	{
		return !expanded;
	}

	/** Shows the item's parts in its view. */
	public void expand()
	{
		expanded = true;
		updateDisplay();
	}

	/** Hides or shows the item; with notify, the views draw it again. */
	public void setHidden(boolean hidden, boolean notify)
	{
		setHidden(hidden);
		if (notify)
			updateDisplay();
	}

	/** The property's value, put into the first format given (java.util.Formatter) if any; "" for none. */
	public Object formatProperty(String name, String... formats)
	{
		String value = getProperty(name);
		if (value == null)
			return "";
		// The value goes in as one text argument: "[%s]" with "abc" gives "[abc]". A numeric
		// conversion such as %d throws IllegalFormatConversionException on text.
		return formats == null || formats.length == 0 || formats[0] == null || formats[0].isEmpty() ? value
				: String.format(formats[0], value);
	}

	// SummaryPanel: what the summary view shows of an item: its type, label,
	// codes and kind, its values and statuses by metric, its data references, and its state icons.
	private String primaryCode;
	private String secondaryCode;
	private int kind;

	/** The item's label, else its name. */
	public String getLabel()
	{
		return getLabelText(0);
	}

	public String getPrimaryCode()
	{
		return primaryCode;
	}

	public String getSecondaryCode()
	{
		return secondaryCode;
	}

	public void setCodes(String primaryCode, String secondaryCode)
	{
		this.primaryCode = primaryCode;
		this.secondaryCode = secondaryCode;
	}

	public int getKind()
	{
		return kind;
	}

	public void setKind(int kind)
	{
		this.kind = kind;
	}

	/** The value of the metric as text (getFormattedValue of its name); "" for none. */
	public String formatValue(Metric metric)
	{
		return metric == null ? "" : getFormattedValue(metric.getName());
	}

	/** The status of the metric (getCodeStatus of its name): 1 passed, 0 failed, -1 unknown. */
	public int getStatus(Metric metric)
	{
		return metric == null ? -1 : getCodeStatus(metric.getName());
	}

	/** The reference of the item's data for the type: the property of that name ("" for none). */
	public String getDataReference(String type)
	{
		String ref = getProperty(type);
		return ref == null ? "" : ref;
	}

	/** Whether the item is shown in the display mode. */
	public boolean isVisible(int displayMode)
	{
		return !isHidden();
	}

	/** 1 while the item is pending (not complete), 0 once done. */
	public int getState()
	{
		return isComplete() ? 0 : 1;
	}

	/** 1 when the item is locked against changes, 0 when not. */
	public int getMode()
	{
		return isProtected() ? 1 : 0;
	}

	/** 1 when the item counts in the display mode (enabled), 0 when not. */
	public int getLevel(int displayMode)
	{
		return isEnabled() ? 1 : 0;
	}

	/** The attribute as a whole number; -1 when there is none or it is no number. */
	public int getIntAttribute(String key)
	{
		Object v = getAttribute(key);
		// A number is cut to int (2.9 gives 2), and other values are trimmed and parsed. A stored
		// -1 therefore looks the same as a missing or unreadable attribute.
		if (v instanceof Number)
			return ((Number) v).intValue();
		if (v != null)
		{
			try
			{
				return Integer.parseInt(v.toString().trim());
			}
			catch (NumberFormatException e)
			{
				return -1;
			}
		}
		return -1;
	}

	/** Whether the item has a surface (a surface's data is set). */
	public boolean hasSurface()
	{
		return !surfaces.isEmpty();
	}
}
