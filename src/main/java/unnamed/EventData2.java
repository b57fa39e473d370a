package unnamed;

import java.util.EventObject;

/**
 * A change of a widget's data; the source is the widget.
 */
public class EventData2 extends EventObject {
	private static final long serialVersionUID = 1L;

	public EventData2(Object source) {
		// EventObject rejects a null source with an IllegalArgumentException.
		super(source);
	}
}
