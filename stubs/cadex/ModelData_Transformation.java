// Stand-in for the CAD data SDK's placement transformation (package cadex, not served):
// a 3x4 matrix (rotation and scale in columns 0..2, translation in column 3), identity when made.
package cadex;

public class ModelData_Transformation
{
	private final double[][] data = { { 1, 0, 0, 0 }, { 0, 1, 0, 0 }, { 0, 0, 1, 0 } };

	public ModelData_Transformation()
	{
	}

	/** A pure translation. */
	public ModelData_Transformation(double dx, double dy, double dz)
	{
		data[0][3] = dx;
		data[1][3] = dy;
		data[2][3] = dz;
	}

	public double Data(int row, int column)
	{
		return data[row][column];
	}

	public void SetData(int row, int column, double value)
	{
		data[row][column] = value;
	}

	/** This transformation applied after the other one. */
	public ModelData_Transformation Multiplied(ModelData_Transformation other)
	{
		ModelData_Transformation r = new ModelData_Transformation();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 4; j++) {
				double v = j == 3 ? data[i][3] : 0;
				for (int k = 0; k < 3; k++) {
					v += data[i][k] * other.data[k][j];
				}
				r.data[i][j] = v;
			}
		}
		return r;
	}

	/** Transforms the points whose coordinates are given in the three arrays, in place. */
	public void Transform(double[] x, double[] y, double[] z)
	{
		for (int i = 0; i < x.length; i++) {
			double nx = data[0][0] * x[i] + data[0][1] * y[i] + data[0][2] * z[i] + data[0][3];
			double ny = data[1][0] * x[i] + data[1][1] * y[i] + data[1][2] * z[i] + data[1][3];
			double nz = data[2][0] * x[i] + data[2][1] * y[i] + data[2][2] * z[i] + data[2][3];
			x[i] = nx;
			y[i] = ny;
			z[i] = nz;
		}
	}
}
