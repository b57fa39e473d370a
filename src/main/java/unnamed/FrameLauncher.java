package unnamed;

/**
 * Opens the entry list ({@link EntryListFrame}) of a new, empty path document.
 */
class FrameLauncher implements Runnable {

	@Override
	public void run() {
		AppContext4 controller = new AppContext4();
		// Each run makes its own controller, so the documents opened this way share none.
		EntryListFrame frame = new EntryListFrame(controller, new Document4(controller, 1, ""));
		frame.setVisible(true);
	}
}
