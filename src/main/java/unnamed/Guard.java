package unnamed;

/**
 * A control-flow guard that the items read before their branches: the flags it gives are
 * always there (empty), which keeps the normal path.
 */
public final class Guard
{

	private Guard()
	{
	}

	public static int[] flags()
	{
		// Each call gives a new empty array, never null.
		return new int[0];
	}
}
