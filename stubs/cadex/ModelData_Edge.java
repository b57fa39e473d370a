// Stand-in for the CAD data SDK's B-Rep edge (package cadex, not served): a curve between two parameters.
package cadex;

public class ModelData_Edge extends ModelData_Shape
{
	private final ModelData_Curve curve;
	private final double first, last;

	public ModelData_Edge(ModelData_Curve curve, double first, double last)
	{
		super(ModelData_ShapeType.ModelData_ST_Edge);
		this.curve = curve;
		this.first = first;
		this.last = last;
	}

	public static ModelData_Edge Cast(ModelData_Shape shape)
	{
		return (ModelData_Edge)shape;
	}

	/** Whether the edge has no curve (it has collapsed to a point). */
	public boolean IsDegenerated()
	{
		return curve == null;
	}

	/** The edge's curve; its parameter range goes into the two one-element arrays. */
	public ModelData_Curve Curve(double[] first, double[] last)
	{
		first[0] = this.first;
		last[0] = this.last;
		return curve;
	}
}
