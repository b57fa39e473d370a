package unnamed;

/**
 * A marker set on one of an item's handles, known by the handle's key (its
 * index as text).
 */
public class Anchor
{

	/**
	 * The handle's index as text; for example "0", the key CENTER uses.
	 */
	private final String key;

	/** The marker of an item's centre (SphereItem tells centre changes under it). */
	public static final Anchor CENTER = new Anchor("0");

	public Anchor(String key)
	{
		this.key = key;
	}

	public String getKey()
	{
		return key;
	}
}
