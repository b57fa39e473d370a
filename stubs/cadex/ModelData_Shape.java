// Stand-in for the CAD data SDK's B-Rep shape (package cadex, not served): a node of the shape tree
// (body, face, wire, edge) that holds its sub-shapes and, if set, its appearance.
package cadex;

import java.util.ArrayList;
import java.util.List;

public class ModelData_Shape
{
	private final ModelData_ShapeType type;
	private final List<ModelData_Shape> children = new ArrayList<>();
	ModelData_Appearance appearance;

	protected ModelData_Shape(ModelData_ShapeType type)
	{
		this.type = type;
	}

	public ModelData_ShapeType Type()
	{
		return type;
	}

	public ModelData_Shape Append(ModelData_Shape child)
	{
		children.add(child);
		return this;
	}

	/**
	 * Walks a shape's direct sub-shapes, or all its sub-shapes of one type (depth first).
	 */
	public static class Iterator
	{
		private final List<ModelData_Shape> found = new ArrayList<>();
		private int next;

		public Iterator(ModelData_Shape shape)
		{
			found.addAll(shape.children);
		}

		public Iterator(ModelData_Shape shape, ModelData_ShapeType type)
		{
			collect(shape, type);
		}

		private void collect(ModelData_Shape shape, ModelData_ShapeType type)
		{
			for (ModelData_Shape child : shape.children) {
				if (child.type == type) {
					found.add(child);
				}
				collect(child, type);
			}
		}

		public boolean HasNext()
		{
			return next < found.size();
		}

		public ModelData_Shape Next()
		{
			return found.get(next++);
		}
	}
}
