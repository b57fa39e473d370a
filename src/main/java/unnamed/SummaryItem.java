package unnamed;

/**
 * An entry of a calendar view's summary (TimeMapper): TextSummary lists their labels.
 */
public interface SummaryItem {
	/**
	 * The text that TextSummary lists for this entry.
	 */
	String getLabel();
}
