// Stand-in for the CAD data SDK's scene graph element (package cadex, not served): a named part, assembly or instance.
package cadex;

public abstract class ModelData_SceneGraphElement
{
	private String name;

	public String Name()
	{
		return name;
	}

	public void SetName(String name)
	{
		this.name = name;
	}

	abstract void Accept(ModelData_Model.ElementVisitor visitor);
}
