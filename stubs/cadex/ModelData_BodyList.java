// Stand-in for the CAD data SDK's list of bodies (package cadex, not served): keeps what is added.
package cadex;

import java.util.ArrayList;
import java.util.List;

public class ModelData_BodyList
{
	private final List<ModelData_Body> bodies = new ArrayList<>();

	public void Append(ModelData_Body body)
	{
		bodies.add(body);
	}

	public long Size()
	{
		return bodies.size();
	}

	public ModelData_Body Access(long i)
	{
		return bodies.get((int)i);
	}
}
