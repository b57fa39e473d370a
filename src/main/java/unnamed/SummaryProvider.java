package unnamed;

/**
 * Gives the summary text of a calendar view (TimeMapper's tool tip).
 */
public interface SummaryProvider {
	/**
	 * The whole summary as one string, used as the view's tool tip.
	 */
	String buildSummary();
}
