package unnamed;

import java.util.HashMap;

/**
 * The details of a {@link ProjectListener} event: the values that
 * {@link ProjectBroadcaster} puts under their keys (the broadcaster, the controller, the document).
 */
public class EventInfo extends HashMap<String, Object> {
    /**
     * Keys are strings and values can be of any type, so readers cast what they get.
     */
    private static final long serialVersionUID = 1L;
}
