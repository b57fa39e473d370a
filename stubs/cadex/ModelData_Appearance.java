// Stand-in for the CAD data SDK's appearance (package cadex, not served): holds a colour, if one was set.
package cadex;

public class ModelData_Appearance
{
	private ModelData_Color color;

	public ModelData_Appearance()
	{
	}

	public ModelData_Appearance(ModelData_Color color)
	{
		Set(color);
	}

	public void Set(ModelData_Color color)
	{
		this.color = color;
	}

	/**
	 * Copies the appearance's colour into the given one.
	 *
	 * @return false when the appearance has no colour
	 */
	public boolean ToColor(ModelData_Color target)
	{
		if (color == null) {
			return false;
		}
		target.Set(color.R(), color.G(), color.B(), color.A());
		return true;
	}
}
