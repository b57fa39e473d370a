// Stand-in for the CAD data SDK's B-Rep shape kinds (package cadex, not served).
package cadex;

public enum ModelData_ShapeType
{
	ModelData_ST_Body, ModelData_ST_Face, ModelData_ST_Wire, ModelData_ST_Edge
}
