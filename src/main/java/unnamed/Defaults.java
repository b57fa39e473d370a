package unnamed;

import java.io.IOException;

import Geometry2.Matrix;

/**
 * A mesh entity of the model: shows a {@link Group2}.
 */
public class Defaults extends Flags
{
	/** How many steps the edit history keeps (Settings3). */
	public static int historySize = 20;

	private Group2 group;
	private boolean enabled = true;

	public Defaults(AppHost host, ClassInfo classInfo)
	{
		super(host, classInfo);
	}

	public Group2 getGroup()
	{
		return group;
	}

	/**
	 * Sets the mesh; with build, its triangles are made now.
	 */
	public void setGroup(Group2 group, boolean build)
	{
		this.group = group;
		if (build && group != null)
			group.build();
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	@Override
	public long getSize()
	{
		// Counts the mesh's points only; the content's coordinates are not counted.
		return group == null ? 0 : group.points.length;
	}

	@Override
	protected java.util.List<org.jogamp.vecmath.Point3d> getPointList()
	{
		// A fixed-size list backed by the points array; it can't be added to or removed from.
		return group == null ? java.util.Collections.emptyList() : java.util.Arrays.asList(group.points);
	}

	@Override
	public int getType()
	{
		return MESH;
	}

	@Override
	protected void extendBounds(Tool box)
	{
		if (group == null)
			return;
		for (Matrix p : group.points)
			box.extend(p.x, p.y, p.z);
		// coordinates hold flat x, y, z triples; an incomplete last triple is ignored.
		if (group.content != null)
			for (int i = 0; i + 2 < group.content.coordinates.length; i += 3)
				box.extend(group.content.coordinates[i], group.content.coordinates[i + 1], group.content.coordinates[i + 2]);
	}

	@Override
	public void writeData(StreamWriter out) throws IOException
	{
		// Must be written in the order readData reads: the enabled flag, then the mesh.
		out.writeBoolean(enabled);
		group.write(out);
	}

	@Override
	public void readData(ModelReader in) throws IOException
	{
		enabled = in.readBoolean();
		// The mesh is built right away, so a loaded entity is ready to draw.
		setGroup(Group2.read(in, getName()), true);
	}

	// Shown in a model (DocumentSync): its title, the model it was put into, and its change notifications.

	private String title;
	private boolean suspended;
	private boolean valid;
	private ModelSource model;

	public String getTitle()
	{
		return title;
	}

	/** Sets the title; with notify the model hears of the change. */
	public void setTitle(String title, boolean notify)
	{
		this.title = title;
		if (notify)
			fireChange(ChangeEvent2.STRUCTURE_MODIFIED, false);
	}

	/** A suspended entity is a temporary one (a preview): it is shown, but not kept with the model. */
	public void setSuspended(boolean suspended)
	{
		this.suspended = suspended;
	}

	public boolean isSuspended()
	{
		return suspended;
	}

	/** The model the entity was put into (see ClassInfo's processor), or null. */
	public ModelSource getModel()
	{
		return model;
	}

	public void setModel(ModelSource model)
	{
		this.model = model;
	}

	/** Rebuilds the triangles and bounds from the mesh; the drawing is up to date again. */
	public void update()
	{
		if (group != null)
			group.build();
		// Marked valid last, so isDrawn is true only after both the build and prepare have run.
		prepare();
		valid = true;
	}

	/** Marks the drawing as out of date. */
	public void invalidate()
	{
		valid = false;
	}

	/** Whether the drawing is up to date. */
	public boolean isDrawn()
	{
		return valid;
	}

	/** Tells the model's listeners of a change of this entity (none outside a model). */
	public void fireChange(ChangeEvent2 event, boolean partial)
	{
		// Outside a model nobody listens, so the event is dropped.
		if (model != null)
			model.getChangeBook().fire(event, model, partial, this);
	}

	// PathPlanner: whether the item shows a texture.
	private boolean textured;

	public void setTextured(boolean textured) {
		this.textured = textured;
	}

	public boolean isTextured() {
		return textured;
	}
}
