package unnamed;

/**
 * A filter change of a search box: its attributes hold the filter set ({@link CompositeFilter}); a cleared
 * filter has none.
 */
public class FilterEvent {
	private final Attributes2 attributes;

	public FilterEvent(Attributes2 attributes) {
		this.attributes = attributes;
	}

	public Attributes2 getAttributes() {
		return attributes;
	}

	/** The filter the event carries, or null (cleared, or no field selected). */
	public CompositeFilter getFilter() {
		if (attributes == null) {
			return null;
		}
		// The first CompositeFilter found wins; with several, which one depends on the order
		// keys() gives.
		for (Object key : attributes.keys()) {
			Object value = attributes.get(key);
			if (value instanceof CompositeFilter) {
				return (CompositeFilter) value;
			}
		}
		return null;
	}
}
