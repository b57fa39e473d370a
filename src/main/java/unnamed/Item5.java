package unnamed;

/**
 * An item that only holds another object (or nothing): the placeholder behind the empty
 * element of the property panels.
 */
public class Item5 extends BaseItem {
	/**
	 * Null for the empty element, which holds nothing.
	 */
	private final Object content;

	public Item5(Object content) {
		this.content = content;
	}

	public Object getContent() {
		return content;
	}
}
