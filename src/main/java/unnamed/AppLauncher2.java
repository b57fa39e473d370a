package unnamed;

/**
 * Opens the route editor ({@link StationEditor}) on a new route of an empty project.
 */
class AppLauncher2 implements Runnable {

	@Override
	public void run() {
		StationEditor frame = new StationEditor(new AppContext4(), null);
		// pack sizes the frame to its components before it is shown.
		frame.pack();
		frame.setVisible(true);
	}
}
