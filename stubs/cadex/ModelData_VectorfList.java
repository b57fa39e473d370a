// Stand-in for the CAD data SDK's list of float vectors (package cadex, not served): keeps what is added.
package cadex;

import java.util.ArrayList;

public class ModelData_VectorfList extends ArrayList<ModelData_Vectorf>
{
}
