package unnamed;

import java.util.EventListener;

/**
 * Told when a widget's data changed.
 */
public interface DataEventListener extends EventListener {

	/**
	 * Called with the event that describes the change to the widget's data.
	 */
	void onEvent(EventData2 event);
}
