// Stand-in for the CAD data SDK's set of polylines (package cadex, not served): each polyline a list of points.
package cadex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModelData_PolyLineSet extends ModelData_PolyVertexSet
{
	private final List<List<ModelData_Point>> lines = new ArrayList<>();

	public void AddPolyLine(ModelData_Point... points)
	{
		lines.add(Arrays.asList(points));
	}

	public static long GetTypeId()
	{
		return 2;
	}

	@Override
	public long TypeId()
	{
		return GetTypeId();
	}

	public static ModelData_PolyLineSet Cast(ModelData_PolyVertexSet set)
	{
		return (ModelData_PolyLineSet)set;
	}

	public int NumberOfPolyLines()
	{
		return lines.size();
	}

	public int NumberOfVertices(int line)
	{
		return lines.get(line).size();
	}

	public ModelData_Point Coordinate(int line, int vertex)
	{
		return lines.get(line).get(vertex);
	}
}
