package unnamed;

/**
 * Opens the visibility-tracks editor ({@link ReservationFrame}) of the planning frame,
 * with no clip.
 */
class AppLauncher3 implements Runnable {

	@Override
	public void run() {
		ReservationFrame frame = new ReservationFrame("", CalendarFrame.getInstance(), null);
		// The components must exist before pack measures them.
		frame.initComponents();
		frame.pack();
		frame.setVisible(true);
	}
}
