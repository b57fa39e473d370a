package unnamed;

/**
 * An item of the project that can be found by its name (a locator).
 */
public class Item {
	private final String name;

	public Item(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
