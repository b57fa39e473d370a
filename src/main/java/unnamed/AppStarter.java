package unnamed;

/**
 * Starts ExportDialog's window from its main(): builds the feature matrix window, fills its
 * table and shows it.
 */
public class AppStarter implements Runnable {
	@Override
	public void run() {
		ExportDialog dialog = new ExportDialog();
		// The table is filled before showing, so the window opens with its rows.
		dialog.populateTable();
		// Null centres the window on the screen.
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	}
}
