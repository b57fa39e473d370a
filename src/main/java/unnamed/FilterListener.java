package unnamed;

import java.util.EventListener;

/**
 * A view that a search box filters: it is told when a filter is set and when it is cleared.
 */
public interface FilterListener extends EventListener {
	/**
	 * An event whose getFilter() is null means show everything, as FilterA and FilterB do.
	 */
	void filterApplied(FilterEvent event);

	void filterCleared(FilterEvent event);
}
