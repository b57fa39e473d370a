// Stand-in for the CAD data SDK's body kinds (package cadex, not served).
package cadex;

public enum ModelData_BodyType
{
	ModelData_BT_Undefined, ModelData_BT_Acorn, ModelData_BT_Wireframe, ModelData_BT_Sheet, ModelData_BT_Solid,
	ModelData_BT_General
}
