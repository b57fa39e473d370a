package unnamed;

import Geometry2.Matrix;
import Geometry2.Matrix4;
import Geometry2.Point3f;
import Geometry2.Transform;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The base of the scene items that have a centre and a radius (SphereItem): a
 * {@link Body} placed by a pose (its placement: the centre, and the
 * orientation of its local axes) with a radius in the item's local units.
 * <p>
 * It keeps the item's named parts (entries, e.g. the frame box and its wire
 * item), the measure keys it shows and hides, its drawing settings (colour,
 * line width, material, texture, shading, fill, light) and its place in the
 * lists (owner list, folder, layer, parent item). The manipulator and the step widget move and
 * turn it by its pose (a {@link Transformable}, when {@link #isTransformable()}).
 */
public abstract class CenteredShapeItem extends Body implements Transformable
{

	/** Whether a radius was given (the item is defined once it has one). */
	protected boolean radiusFlag;
	/** The item's bounds round its centre, and in the scene. */
	protected Tool minBounds = new Tool();
	protected Tool maxBounds = new Tool();
	/** The size of the handles drawn round the item. */
	protected float handleScale = 1.0f;
	/** The clicks of the current mouse gesture (2 for a double click). */
	protected int clickCount;
	/** The name of the locator the item's position is given in (see applyLines). */
	protected String referenceName;

	/**
	 * Starts as identity. Its translation column (m03, m13, m23) is the item's centre, so the pose
	 * methods read and write the centre there.
	 */
	private Matrix4 placement = MatrixIO.newIdentity();
	private final Map<String, Object> entries = new HashMap<>();
	/**
	 * -1 means that no handle is selected.
	 */
	private int selectedIndex = -1;
	private boolean visible = true;
	private boolean flagged;
	private float lineWidth = 1.0f;
	private String texture;
	private String shading;
	private boolean filled = true;
	private boolean lit = true;
	private int appearanceMode;
	private String layer;
	private Flags parentItem;
	private ListItem folder;
	private Double measureValue;

	public CenteredShapeItem()
	{
	}

	public CenteredShapeItem(AppHost host, ClassInfo classInfo)
	{
		super(host, classInfo);
	}

	/** The item's type id (the item-creation mode that makes it). */
	public abstract int getTypeId();

	public boolean isVolumetric()
	{
		return false;
	}

	public boolean isFlat()
	{
		return true;
	}

	public boolean isPlanar()
	{
		return true;
	}

	public boolean isSelectable()
	{
		return true;
	}

	public boolean isTransformable()
	{
		return false;
	}

	public boolean supportsFaces()
	{
		return false;
	}

	/** Whether the item has its shape (a radius). */
	public boolean isDefined()
	{
		return radiusFlag;
	}

	public int getPointCount()
	{
		return 0;
	}

	public ClassInfo getInfo()
	{
		return getClassInfo();
	}

	// --- Pose -------------------------------------------------------------------

	/** The factor from the item's local units to the scene's. */
	public float getUnitScale()
	{
		return 1.0f;
	}

	/** The radius, in display units with scaling. */
	public float getEffectiveRadius(boolean includeScaling)
	{
		// Example: with a unit scale of 2, a stored radius of 10 shows as 5. setValue multiplies
		// by the same scale, so entering 5 stores 10.
		return includeScaling ? radius / getUnitScale() : radius;
	}

	/** Same as {@link #getEffectiveRadius}. */
	public float getRadius(boolean includeScaling)
	{
		return getEffectiveRadius(includeScaling);
	}

	public void setRadius(double radius, boolean updateMetrics)
	{
		// The old radius is kept for the change record. radiusFlag is set for any value, 0
		// included, so the item counts as defined from here on.
		float old = this.radius;
		this.radius = (float) radius;
		radiusFlag = true;
		// The shape is rebuilt before listeners are told, so they see the new radius already in
		// effect.
		rebuild();
		if (updateMetrics)
			applyAttribute(SphereProperty.RADIUS, Float.valueOf(old), true, true, true);
	}

	/** Same as {@link #setRadius}: the item's size is its radius. */
	public void setSize(double size, boolean updateMetrics)
	{
		setRadius(size, updateMetrics);
	}

	public float getScale()
	{
		return getEffectiveRadius(true);
	}

	/** The placement (local to scene), a copy. */
	public Matrix4 getMatrix()
	{
		// This is a copy, so a caller can't move the item through it. getPlacement returns the
		// live matrix, and changes made to that one do move the item.
		return new Matrix4(placement);
	}

	public Matrix4 getPlacement()
	{
		return placement;
	}

	public void setPlacement(Matrix4 placement)
	{
		// The given matrix is copied; null resets the pose to identity.
		this.placement = placement != null ? new Matrix4(placement) : MatrixIO.newIdentity();
	}

	/** The placement in world coordinates (the item's context turns none). */
	public Matrix4 getWorldMatrix()
	{
		// world = context transform × placement: the local-to-scene placement is applied first.
		Matrix4 m = new Matrix4(FileNamer.transformFor(getInfo(), false));
		m.mul(placement);
		return m;
	}

	public Matrix4 getInverseMatrix()
	{
		Matrix4 m = new Matrix4(placement);
		m.invert();
		return m;
	}

	public Transform getLocalTransform()
	{
		return new Transform(placement);
	}

	/** Moves the item's centre to the point (the orientation stays). */
	public void setPose(Matrix point)
	{
		// Null leaves the pose unchanged. Only the translation is written, so the item's axes keep
		// their orientation.
		if (point == null)
			return;
		placement.m03 = (float) point.x;
		placement.m13 = (float) point.y;
		placement.m23 = (float) point.z;
	}

	public Point3f getCenter()
	{
		return new Point3f(placement.m03, placement.m13, placement.m23);
	}

	public void setCenter(Point3f center)
	{
		setPose(new Matrix(center));
	}

	/** Sets the centre from a point of the context (PathTool's form). */
	public void setCenter(Matrix center, ClassInfo context, boolean notify)
	{
		// The old centre is read before the move so the change notice can carry it.
		Point3f old = getCenter();
		setPose(FileNamer.toLocal(center, context));
		if (notify)
			notifyValueChanged(Anchor.CENTER, old);
	}

	public void setCoordinates(float x, float y, float z)
	{
		setPose(new Matrix(x, y, z));
	}

	@Override
	public boolean supports(DragMode mode, Object part)
	{
		return isTransformable();
	}

	/** Moves the centre by the offset. */
	@Override
	public void translate(Geometry2.Vector3 offset)
	{
		Point3f old = getCenter();
		setPose(new Matrix(old.x + offset.x, old.y + offset.y, old.z + offset.z));
		notifyValueChanged(Anchor.CENTER, old);
	}

	/** Turns the pose (centre and axes) by the angle about the axis through the point. */
	@Override
	public void rotate(Matrix center, Geometry2.Vector3 axis, double angle)
	{
		Point3f old = getCenter();
		Matrix4 turn = new Matrix4();
		turn.set(new org.jogamp.vecmath.AxisAngle4f(axis.x, axis.y, axis.z, (float) angle));
		// The translation set below is c − R·c, so the pivot c stays put: p' = R(p − c) + c.
		// Example: pivot (0,0,0), z axis, 90° (angles in radians) moves a centre at (1,0,0) to
		// (0,1,0).
		Point3f pivot = new Point3f(center), shift = new Point3f(center);
		turn.transform(pivot);
		shift.sub(pivot);
		turn.setTranslation(new org.jogamp.vecmath.Vector3f(shift));
		// Pre-multiplying applies the turn in scene coordinates, after the existing pose, so both
		// the centre and the axes turn.
		placement.mul(turn, placement);
		notifyValueChanged(Anchor.CENTER, old);
	}

	/** Whether the point (in the context) lies in the item. */
	public boolean contains(Matrix point)
	{
		return containsPoint(point.x, point.y, point.z);
	}

	public boolean containsPoint(double x, double y, double z)
	{
		return false;
	}

	// --- Rebuild ----------------------------------------------------------------

	/** After a rebuild: the bounds and the display are brought up to date. */
	public void afterRebuild()
	{
		// Bounds are brought up to date before the display, which draws with them.
		updateBounds();
		updateDisplay();
	}

	/** The item's shapes are drawn anew. */
	public void refresh()
	{
		updateDisplay();
	}

	/** Same as {@link #refresh} after a rebuild (PathTool's name). */
	public void update()
	{
		// Rebuild comes first so that refresh draws the new shape.
		rebuild();
		refresh();
	}

	@Override
	public void finish()
	{
		// The shape is rebuilt before the base class finishes the item.
		rebuild();
		super.finish();
	}

	/** Called once the user finished making the item. */
	public void onCreated()
	{
		setComplete(true);
	}

	public void setFlagged(boolean flagged)
	{
		this.flagged = flagged;
	}

	// --- Measures and attributes ------------------------------------------------

	public Stream<Action2> getMeasureKeys()
	{
		return Stream.of(SphereProperty.RADIUS);
	}

	/** The shown names of the measure keys. */
	public Map<Action2, String> getDisplayNames()
	{
		Map<Action2, String> names = new LinkedHashMap<>();
		names.put(SphereProperty.RADIUS, Messages.format(SphereProperty.RADIUS.name(), new Object[0]));
		return names;
	}

	/** The measure keys not shown (their names). */
	public Map<Action2, String> getHiddenKeys()
	{
		return new LinkedHashMap<>();
	}

	public void hideKeys(Map<Action2, String> hidden, Action2[] keys)
	{
		for (Action2 key : keys)
			hideKey(key, hidden);
	}

	public void hideKey(Action2 key, Map<Action2, String> hidden)
	{
		hidden.put(key, key.name());
	}

	public ItemState setAttributeAccess(Action2 key, Object value)
	{
		// Only the radius can be edited; every other key is read-only.
		return key == SphereProperty.RADIUS ? ItemState.ENABLED : ItemState.READ_ONLY;
	}

	public Object getValue(Action2 key)
	{
		if (key == SphereProperty.RADIUS)
			return new Measure<LengthUnit>(LengthUnit.PIVOT, Double.valueOf(getEffectiveRadius(true)));
		return null;
	}

	public boolean setValue(Action2 key, Object value, boolean updateMetrics)
	{
		if (key == SphereProperty.RADIUS && value instanceof Number) {
			// The value comes in display units and is scaled back to local units before it is
			// stored.
			setRadius(((Number) value).doubleValue() * getUnitScale(), updateMetrics);
			return true;
		}
		return false;
	}

	/** A value of the item changed: it is marked modified and its listeners told. */
	public void notifyValueChanged(Object key, Object old)
	{
		// Every change, whatever its key, marks the item modified.
		markModified();
	}

	/**
	 * A change of the attribute to record: with notify the item's change listeners are told;
	 * with updateMetrics the item's measures are brought up to date.
	 */
	public void applyAttribute(Action2 key, Object old, boolean record, boolean notify, boolean updateMetrics)
	{
		// The item is marked modified with or without notify; notify also marks it changed.
		notifyValueChanged(key, old);
		if (notify)
			markChanged(true);
	}

	public Double getMeasureValue()
	{
		return measureValue;
	}

	public void setMeasureValue(Double measureValue)
	{
		this.measureValue = measureValue;
	}

	public double calculateVolume()
	{
		return 0.0;
	}

	public boolean applyProperties(String definition)
	{
		// Only a null or empty definition counts as applied.
		return definition == null || definition.isEmpty();
	}

	public void applyData(Object data, LocatorContext locator)
	{
	}

	/** The lines the item is saved as. */
	public java.util.List<String> describe()
	{
		return getTextLines();
	}

	/** The item's lines for reports. */
	public java.util.List<String> describeLines(Transform transform, boolean includeArea, String unit, String title)
	{
		return new java.util.ArrayList<>();
	}

	/** The point as the report shows it (in the report's transform), with the unit after it if given. */
	public String formatPosition(Point3f point, Transform transform, String unit)
	{
		Matrix p = new Matrix(point);
		// With no transform the point is formatted as given.
		if (transform != null)
			transform.transform(p);
		// The result is three space-separated values, then " unit" when a unit is given, e.g. x y
		// z m.
		String text = ReportExporter.formatMeasure(p.x) + " " + ReportExporter.formatMeasure(p.y) + " "
				+ ReportExporter.formatMeasure(p.z);
		return unit != null ? text + " " + unit : text;
	}

	// --- Entries: the item's named parts ------------------------------------------

	public Object getEntry(String key)
	{
		return entries.get(key);
	}

	public void addEntry(String key, Object value, boolean notify)
	{
		// An existing entry under the same key is replaced.
		entries.put(key, value);
		if (notify)
			markChanged(true);
	}

	public Object removeEntry(String key, boolean notify)
	{
		// Returns null when there was no such entry. With notify the item is marked changed even
		// then.
		Object old = entries.remove(key);
		if (notify)
			markChanged(true);
		return old;
	}

	public Object getRelatedItems()
	{
		return new java.util.ArrayList<>();
	}

	// --- Editing in the view --------------------------------------------------------

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex)
	{
		this.selectedIndex = selectedIndex;
	}

	public Point3f getHandle(int index, boolean local)
	{
		// Handle 0, the centre, is the only one. Its local form is the origin because the centre
		// is the pose's origin.
		return index == 0 ? (local ? new Point3f() : getCenter()) : null;
	}

	public boolean isEmpty(ManipulatorOverlay overlay, Colorizer colorizer)
	{
		// The item stays empty until a radius has been set.
		return !isDefined();
	}

	public void onPlace(ManipulatorOverlay overlay, Colorizer colorizer, Matrix point, Geometry2.Vector3 surfaceHit, Item anchor,
			boolean addMode)
	{
	}

	public void onHandleDrag(ManipulatorOverlay overlay, Colorizer colorizer, Matrix point, int pointIndex, Item anchor,
			boolean addMode)
	{
	}

	public boolean handleAction(String command, ManipulatorOverlay overlay, Colorizer colorizer, Label label, int mouseX,
			int mouseY, Matrix terrainAnchor, boolean addMode, Item anchor)
	{
		return false;
	}

	public boolean onDragStart(ManipulatorOverlay overlay, Colorizer colorizer, Label label, int mouseX, int mouseY,
			Matrix terrainAnchor, boolean addMode, Item anchor)
	{
		return false;
	}

	public boolean onRemoveLast(ManipulatorOverlay overlay, Colorizer colorizer, Label label, int mouseX, int mouseY,
			Matrix terrainAnchor, boolean addMode, Item anchor)
	{
		return false;
	}

	public boolean onClickAdd(ManipulatorOverlay overlay, Colorizer colorizer, Label label, int mouseX, int mouseY,
			Matrix terrainAnchor, boolean addMode, Item anchor)
	{
		return false;
	}

	public Intersection intersectRay(Matrix origin, Geometry2.Vector3 direction)
	{
		return null;
	}

	public boolean intersectsBox(Tool box)
	{
		return false;
	}

	public Group2 createShape()
	{
		return null;
	}

	public Group2 createShapeFor(boolean detailed, boolean smooth, double scale, int segments, double lineDist, boolean mirror,
			boolean internalFaces)
	{
		return createShape();
	}

	public ModelBase buildShell(java.util.List<Obstacle> obstacles, java.util.List<Waypoint> exclusions, boolean allBoxes,
			int pathRefine, Map<CacheEntry, CacheEntry> negativeCache, int nodeExpansionLimit)
	{
		return null;
	}

	// --- Drawing --------------------------------------------------------------------

	public org.jogamp.java3d.BranchGroup buildBranchGroup(Colorizer colorizer)
	{
		return null;
	}

	public void paintOverlay(Colorizer colorizer, Graphics2D g)
	{
		paintAnnotations(colorizer, g);
	}

	/** The item's details (its name at its centre) when the view shows details. */
	public void paintDetails(Colorizer colorizer, Graphics2D g)
	{
		// The name is drawn only once the item has a radius, at the centre converted to world
		// coordinates.
		if (getName() != null && isDefined())
			Drawing.drawText(FileNamer.toWorld(getCenter(), getInfo()), getName(), true, true, null, null, 0, 0, 5, null,
					colorizer, g, false);
	}

	/** The item's annotations drawn over the view; a base item has none. */
	public void paintAnnotations(Colorizer colorizer, Graphics2D g)
	{
	}

	public boolean isVisible()
	{
		// Both the item's own flag and the inherited hidden state must allow drawing.
		return visible && !isHidden();
	}

	public void setVisible(boolean visible, boolean notify)
	{
		this.visible = visible;
		if (notify)
			markChanged(true);
	}

	/** Whether the item is drawn highlighted in the view (selected or under the pointer). */
	public boolean isHighlighted(Object viewContext, boolean hover, boolean selection)
	{
		return (selection && isSelected()) || (hover && isHighlighted());
	}

	/** The colour the item is drawn in: its own, else the view's for its state. */
	public Color getDisplayColor(Object viewContext)
	{
		Color color = getColor();
		if (color == null)
			color = isSelected() ? ColorRole.SELECTED.color : ColorRole.UNSELECTED.color;
		return color;
	}

	public float getLineWidth()
	{
		return lineWidth;
	}

	public String getTexture()
	{
		return texture;
	}

	public String getShading()
	{
		return shading;
	}

	public boolean isFilled()
	{
		return filled;
	}

	public boolean isLit()
	{
		return lit;
	}

	public int getAppearanceMode()
	{
		return appearanceMode;
	}

	// --- Place in the lists -------------------------------------------------------------

	/** The list the item belongs to, or null. */
	@Override
	public ListItem getOwner()
	{
		// An owner that is not a ListItem is reported as null.
		return super.getOwner() instanceof ListItem ? (ListItem) super.getOwner() : null;
	}

	/** Puts the item in the list (its owner), under the folder of that name (none: the list itself). */
	public void attach(ListItem list, String folderName)
	{
		setOwner(list);
		// The folder becomes the list itself.
		folder = list;
	}

	public ListItem getFolder()
	{
		return folder;
	}

	public String getLayer()
	{
		return layer;
	}

	public Flags getParentItem()
	{
		return parentItem;
	}
}
