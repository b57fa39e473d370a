package unnamed;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's open dialogs (AppContext.getDialogRegistry): a dialog registers when it opens
 * and unregisters when it is disposed.
 */
public class DialogRegistry {
	private final List<Window> dialogs = new ArrayList<>();

	public synchronized void register(Window dialog) {
		// Registering twice keeps one entry, so a single unregister removes it.
		if (!dialogs.contains(dialog)) {
			dialogs.add(dialog);
		}
	}

	public synchronized void unregister(Window dialog) {
		dialogs.remove(dialog);
	}

	public synchronized List<Window> getDialogs() {
		// A copy, so callers can iterate it while dialogs register or unregister.
		return new ArrayList<>(dialogs);
	}

	/** The window dialogs are placed over: the main window, null when there is none. */
	public java.awt.Window getWindow() {
		// This reads no list, so it needs no lock.
		AppHost host = AppHost.getCurrent();
		return host == null ? null : host.getMainFrame();
	}
}
