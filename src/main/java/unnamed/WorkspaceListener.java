package unnamed;

import java.util.EventListener;

/**
 * Listener of the workspace's item changes ({@link Event2}). SummaryPanel
 * names the method onChange, the clip editor (ItemEditPanel) names it a; onChange
 * hands the change on to a, so either name hears it.
 */
public interface WorkspaceListener extends EventListener {

	default void onChange(Event2 change) {
		// An implementation that overrides onChange replaces this forward, so its a gets nothing
		// from here.
		a(change);
	}

	default void a(Event2 change) {
	}
}
