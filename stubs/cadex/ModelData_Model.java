// Stand-in for the CAD data SDK's model (package cadex, not served): the root elements of a scene graph,
// walked by an element visitor (assemblies and instances entered and left, parts visited).
package cadex;

import java.util.ArrayList;
import java.util.List;

public class ModelData_Model
{
	private final List<ModelData_SceneGraphElement> roots = new ArrayList<>();

	public ModelData_Model()
	{
	}

	public void AddRoot(ModelData_SceneGraphElement element)
	{
		roots.add(element);
	}

	public int NumberOfRoots()
	{
		return roots.size();
	}

	public void Accept(ElementVisitor visitor)
	{
		for (ModelData_SceneGraphElement root : roots) {
			root.Accept(visitor);
		}
	}

	/**
	 * Visitor of the scene graph; by default it enters everything and does nothing.
	 */
	public abstract static class ElementVisitor
	{
		public void Visit(ModelData_Part part)
		{
		}

		public boolean VisitEnter(ModelData_Assembly assembly)
		{
			return true;
		}

		public void VisitLeave(ModelData_Assembly assembly)
		{
		}

		public boolean VisitEnter(ModelData_Instance instance)
		{
			return true;
		}

		public void VisitLeave(ModelData_Instance instance)
		{
		}
	}
}
