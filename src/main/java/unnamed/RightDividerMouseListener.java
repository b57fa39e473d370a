package unnamed;

import java.util.Set;

/**
 * Keeps the 3D scenes of the models: the selection forwarded to a model's
 * scene, and whether the scenes are being updated.
 * ToolbarPanel uses the same name for the mouse listener of its right divider: a click on the right arrow
 * brings the side bar back, so the right arrow gives way to the left one.
 */
public class RightDividerMouseListener extends java.awt.event.MouseAdapter
{

	final ToolbarPanel owner;

	RightDividerMouseListener(ToolbarPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void mouseClicked(java.awt.event.MouseEvent e)
	{
		// Until both divider buttons exist, a click does nothing.
		if (owner.leftDividerButton != null && owner.rightDividerButton != null) {
			owner.rightDividerButton.setVisible(false);
			owner.leftDividerButton.setVisible(true);
		}
	}

	/**
	 * Static, so there is one scene lookup and one updating flag for the whole program, shared by
	 * all instances.
	 */
	private static final SceneManager sceneManager = new SceneManager();
	/**
	 * Starts false until setUpdating changes it.
	 */
	private static boolean updating;

	/** Finds the scene of a model. */
	public static final class SceneManager
	{

		private SceneManager()
		{
		}

		/** The scene of the model, or null without a model. */
		public Scene getScene(ClassInfo classInfo)
		{
			return classInfo == null ? null : classInfo.getScene();
		}
	}

	public static SceneManager getSceneManager()
	{
		return sceneManager;
	}

	/** Makes the items the selection of the model's scene. */
	public static void apply(Set<Flags> items, ClassInfo classInfo, boolean ascendSelected)
	{
		Scene scene = sceneManager.getScene(classInfo);
		// No model, or a model without a scene, leaves every selection as it was.
		if (scene != null)
			scene.setSelection(items, ascendSelected);
	}

	public static void setUpdating(boolean flag)
	{
		updating = flag;
	}

	public static boolean isUpdating()
	{
		return updating;
	}
}
