package unnamed;

import java.util.Date;

/**
 * A stored object of the model as its record sees it: ids, names, version,
 * dates, flags, texts, sync state and type code (what
 * CircularSection.toAttributes writes out).
 */
public interface ModelObject
{

	/** The sync state of an object. */
	interface SyncInfo
	{
		String getState();
	}

	long getId();

	String getName();

	long getOwnerId();

	String getSelectedName();

	int getVersion();

	String getGlobalKey();

	Date getCreated();

	/** The last change, or null when never changed. */
	Date getModified();

	boolean isMarked();

	boolean isDisplayed();

	/**
	 * A flag of its own; nothing in this interface ties it to getModified returning a date.
	 */
	boolean isModified();

	boolean isPositioned();

	boolean isPlanned();

	String getDescription();

	String getNotes();

	boolean hasSupport();

	String getTag();

	String getLocation();

	String getSummary();

	SyncInfo getSyncInfo();

	int getTypeCode();
}
