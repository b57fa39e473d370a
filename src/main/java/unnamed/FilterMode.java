package unnamed;

/**
 * What a scene filter does with the geometry it is applied to: EXCLUDE hides
 * it, ISOLATE hides everything else.
 */
public enum FilterMode
{
	/**
	 * A filter has exactly one of these two effects; there is no pass-through mode.
	 */
	EXCLUDE,
	ISOLATE
}
