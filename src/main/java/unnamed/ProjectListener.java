/*
 * Callbacks ProjectBroadcaster invokes, each with an EventInfo, when its items are added, renamed,
 * removed, changed or saved.
 */
package unnamed;

import java.util.EventListener;

public interface ProjectListener extends EventListener {
    void onItemAdded(EventInfo ei);

    void onItemRenamed(EventInfo ei);

    void onItemRemoved(EventInfo ei);

    void onItemChanged(EventInfo ei);

    void onItemSaved(EventInfo ei);
}
