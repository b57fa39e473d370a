// Stand-in for the CAD data SDK's list of mesh vertex sets (package cadex, not served): keeps what is added.
package cadex;

import java.util.ArrayList;
import java.util.List;

public class ModelData_PolyShapeList
{
	private final List<ModelData_PolyVertexSet> sets = new ArrayList<>();

	public void Append(ModelData_PolyVertexSet set)
	{
		sets.add(set);
	}

	public long Size()
	{
		return sets.size();
	}

	public ModelData_PolyVertexSet Access(long i)
	{
		return sets.get((int)i);
	}
}
