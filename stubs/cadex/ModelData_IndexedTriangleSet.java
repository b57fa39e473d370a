// Stand-in for the CAD data SDK's indexed triangle set (package cadex, not served): points, normals and
// UV coordinates, and per triangle corner the index into each of them.
package cadex;

public class ModelData_IndexedTriangleSet extends ModelData_PolyVertexSet
{
	private final ModelData_Point[] coordinates;
	private final int[] coordinateIndices;
	private final ModelData_Vectorf[] normals;
	private final int[] normalIndices;
	private final ModelData_Point2d[] uvs;
	private final int[] uvIndices;

	/**
	 * @param coordinateIndices three per triangle; normals, uvs and their indices may be null
	 */
	public ModelData_IndexedTriangleSet(ModelData_Point[] coordinates, int[] coordinateIndices,
			ModelData_Vectorf[] normals, int[] normalIndices, ModelData_Point2d[] uvs, int[] uvIndices)
	{
		this.coordinates = coordinates;
		this.coordinateIndices = coordinateIndices;
		this.normals = normals == null ? new ModelData_Vectorf[0] : normals;
		this.normalIndices = normalIndices;
		this.uvs = uvs == null ? new ModelData_Point2d[0] : uvs;
		this.uvIndices = uvIndices;
	}

	public static long GetTypeId()
	{
		return 1;
	}

	@Override
	public long TypeId()
	{
		return GetTypeId();
	}

	public static ModelData_IndexedTriangleSet Cast(ModelData_PolyVertexSet set)
	{
		return (ModelData_IndexedTriangleSet)set;
	}

	public int NumberOfVertices()
	{
		return coordinates.length;
	}

	public ModelData_Point Coordinate(int i)
	{
		return coordinates[i];
	}

	public int NumberOfNormals()
	{
		return normals.length;
	}

	public ModelData_Vectorf Normal(int i)
	{
		return normals[i];
	}

	public boolean HasUVCoordinates()
	{
		return uvs.length > 0;
	}

	public int NumberOfUVCoordinates()
	{
		return uvs.length;
	}

	public ModelData_Point2d UVCoordinate(int i)
	{
		return uvs[i];
	}

	public int NumberOfFaces()
	{
		return coordinateIndices.length / 3;
	}

	public int CoordinateIndex(int face, int corner)
	{
		return coordinateIndices[face * 3 + corner];
	}

	/** -1 when the set has no normals. */
	public int NormalIndex(int face, int corner)
	{
		return normalIndices == null ? -1 : normalIndices[face * 3 + corner];
	}

	/** -1 when the set has no UV coordinates. */
	public int UVCoordinateIndex(int face, int corner)
	{
		return uvIndices == null ? -1 : uvIndices[face * 3 + corner];
	}
}
