package unnamed;

/**
 * A view of the 3D bodies that keeps the body selected in it; its scene
 * handler for manual mode (ManualModeHandler) shows that body on its own.
 */
public class BodyView
{

	/**
	 * Null until a body is selected; passing null to setSelectedBody clears it again.
	 */
	private Body selectedBody;

	public BodyView()
	{
	}

	/** The selected body, or null. */
	public Body getSelectedBody()
	{
		return selectedBody;
	}

	public void setSelectedBody(Body body)
	{
		selectedBody = body;
	}
}
