// Stand-in for the CAD data SDK's list of points (package cadex, not served): keeps what is added.
package cadex;

import java.util.ArrayList;

public class ModelData_PointList extends ArrayList<ModelData_Point>
{
}
