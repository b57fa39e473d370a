package unnamed;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.nio.file.Path;

/**
 * A click on the path label of a {@link ReportDialog} opens the scanned folder in the desktop's file manager.
 */
public class OpenFolderListener extends MouseAdapter {
	private final ReportDialog dialog;
	private final LocatorFactory locatorFactory;

	public OpenFolderListener(ReportDialog dialog, LocatorFactory locatorFactory) {
		this.dialog = dialog;
		this.locatorFactory = locatorFactory;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		Path folder = locatorFactory.getPath();
		// When no folder is known, a click does nothing.
		if (folder == null) {
			return;
		}
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
			// Without desktop support, the folder is only logged.
			Log.logger.warn(folder);
			return;
		}
		try {
			Desktop.getDesktop().open(folder.toFile());
		} catch (IOException | IllegalArgumentException ex) {
			Log.logger.error(Log.describe(ex));
			dialog.setMessage(ex.getMessage());
		}
	}
}
