// Stand-in for the CAD data SDK's assembly (package cadex, not served): a named group of instances.
package cadex;

import java.util.ArrayList;
import java.util.List;

public class ModelData_Assembly extends ModelData_SceneGraphElement
{
	private final List<ModelData_Instance> instances = new ArrayList<>();

	public ModelData_Assembly(String name)
	{
		SetName(name);
	}

	public ModelData_Instance AddInstance(ModelData_SceneGraphElement element, ModelData_Transformation transformation, String name)
	{
		ModelData_Instance instance = new ModelData_Instance(element, transformation, name);
		instances.add(instance);
		return instance;
	}

	@Override
	void Accept(ModelData_Model.ElementVisitor visitor)
	{
		if (visitor.VisitEnter(this)) {
			for (ModelData_Instance instance : instances) {
				instance.Accept(visitor);
			}
		}
		visitor.VisitLeave(this);
	}
}
