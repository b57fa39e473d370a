package unnamed;

import java.util.Set;

import org.jogamp.java3d.BranchGroup;

/**
 * The 3D editor model in one edit mode; subclasses are the scene handlers of
 * the modes (ManualModeHandler, NoOpSceneHandler), which act on the
 * selection and build the scene group of the models they accept.
 */
public class EditorModel3D extends EditorModel
{

	protected final AppHost app;
	protected final Mode mode;
	protected final boolean ghosts;
	protected final String ghostFilter;

	/**
	 * @param app         the application
	 * @param editMode    the edit mode handled
	 * @param ghosts      whether items not shown are drawn as ghosts
	 * @param ghostFilter the key of the items drawn as ghosts
	 */
	public EditorModel3D(AppHost app, Mode editMode, boolean ghosts, String ghostFilter)
	{
		this.app = app;
		this.mode = editMode;
		this.ghosts = ghosts;
		this.ghostFilter = ghostFilter;
	}

	/** Forwards the selection to the model's scene. */
	public void apply(Set<Flags> items, ClassInfo classInfo, boolean ascendSelected)
	{
		// Clears the listener's updating flag right after the selection is forwarded, whatever
		// state the flag was in before.
		RightDividerMouseListener.apply(items, classInfo, ascendSelected);
		RightDividerMouseListener.setUpdating(false);
	}

	/** Whether this handler builds the scene of the model: a 3D model in the same mode. */
	public boolean accepts(EditorModel model)
	{
		// The modes are compared by reference. A model of another class, or null, is never
		// accepted because instanceof is false for null.
		return model instanceof EditorModel3D && ((EditorModel3D) model).mode == mode;
	}

	/** The scene group of an accepted model holding the selection's group, or null. */
	public BranchGroup buildGroup(EditorModel model, BranchGroup selection)
	{
		if (!accepts(model))
			return null;
		BranchGroup group = new BranchGroup();
		// ALLOW_DETACH must be set before the group goes live, so that it can later be taken out
		// of the scene.
		group.setCapability(BranchGroup.ALLOW_DETACH);
		// A null selection gives an empty group.
		if (selection != null)
			group.addChild(selection);
		return group;
	}

	// View settings: the 3D editors' extra option, one switch for all of them.

	private static boolean extraOptionEnabled;

	public static boolean isExtraOptionEnabled()
	{
		return extraOptionEnabled;
	}

	/**
	 * This is static, so setting it changes the option for every 3D editor at once.
	 */
	public static void setExtraOptionEnabled(boolean enabled)
	{
		extraOptionEnabled = enabled;
	}

	// Navigation overlay: flying or walking, and the eye height of a standing person.

	/** The eye height of a standing person, in metres. */
	public static final double HUMAN_HEIGHT = 1.7;

	private boolean flyMode;

	public boolean isFlyMode()
	{
		return flyMode;
	}

	/** Switches between flying and walking. */
	public void toggleFlyMode()
	{
		flyMode = !flyMode;
		// The old value is the negation of the new one, so listeners always see a change.
		firePropertyChange("flyMode", !flyMode, flyMode);
	}

	/** Puts the view at a standing person's eye height. */
	public void applyHumanHeight()
	{
		// Moves the view only vertically, by the gap to the eye height: from y 0.5 the view goes
		// up 1.2 to reach 1.7.
		moveView(0, HUMAN_HEIGHT - getViewPosition()[1], 0);
	}
}
