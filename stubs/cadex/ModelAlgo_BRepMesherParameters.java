// Stand-in for the CAD data SDK's meshing settings (package cadex, not served): the granularity asked for.
package cadex;

public class ModelAlgo_BRepMesherParameters
{
	public enum Granularity { Coarse, Medium, Fine }

	private final Granularity granularity;

	/**
	 * The granularity is stored and never read, so any setting gives the same result here, whereas
	 * the SDK's mesher builds coarser or finer meshes by it.
	 */
	public ModelAlgo_BRepMesherParameters(Granularity granularity)
	{
		this.granularity = granularity;
	}
}
