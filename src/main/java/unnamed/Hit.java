package unnamed;

/**
 * What the pointer hit in a view: the item (a locator's item) under it, or none.
 */
public class Hit
{

	private final Item item;

	/**
	 * item is null when nothing lies under the pointer.
	 */
	public Hit(Item item)
	{
		this.item = item;
	}

	public Item getItem()
	{
		return item;
	}
}
