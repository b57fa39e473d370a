package unnamed;

/**
 * The application object: the one running instance of the program, with its settings
 * and display options. Other names for the same accessor: getInstance, getCurrent, current.
 */
public class AppHost {
	/** The entity kinds loaders keep (see Flags.getType); null keeps all. */
	public static java.util.Set<Integer> allowedTypes;

	private static AppHost instance;

	/** Whether the 3D view draws surfaces as wire frames. */
	public static boolean wireframe;

	private final Attributes2 attributes = new Attributes2();

	public AppHost() {
		instance = this;
	}

	/**
	 * The start of the program: creates the application, runs the licence check at the start
	 * ({@link LicenseManager2#checkLicense}), and ends the program when it refuses; otherwise opens the main window.
	 */
	public static void main(String[] args) {
		AppContext context = new AppContext();
		AppContext3 host = new AppContext3(context);
		if (!context.getLicenseManager().getLicenseManager().checkLicense(context, context.isFirstRun())) {
			Log.logger.info("licence check refused, the program ends");
			System.exit(1);
		}
		javax.swing.SwingUtilities.invokeLater(() -> MainWindow.show(host));
	}

	/** Closes the application's windows: the registered ones and the main window. */
	public void shutdown() {
		for (java.awt.Window window : getWindows()) {
			window.dispose();
		}
		if (mainFrame != null) {
			mainFrame.dispose();
		}
	}

	/** Whether the program shows its alternate icon set; the first commit has no switch for it. */
	public boolean usesAlternateIcons() {
		return false;
	}

	/** The window the application's views are in (the main window), for cursors and dialogs. */
	public java.awt.Component getComponent() {
		return mainFrame;
	}

	/** Escape typed in a view: offered to the key handlers like any key. */
	public void onEscape() {
		java.awt.Component source = mainFrame != null ? mainFrame : new javax.swing.JPanel();
		offerKey(new java.awt.event.KeyEvent(source, java.awt.event.KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
				java.awt.event.KeyEvent.VK_ESCAPE, java.awt.event.KeyEvent.CHAR_UNDEFINED));
	}

	/** Something shown changed (a filter was set or cleared, null for everything): the windows are redrawn. */
	public void update(Object changed) {
		if (mainFrame != null) {
			mainFrame.repaint();
		}
		for (java.awt.Window window : getWindows()) {
			window.repaint();
		}
	}

	/** The running application, or null before it is created. */
	public static AppHost getInstance() {
		return instance;
	}

	/** The running application as the dispatcher of keys to its key handlers (register/unregister), or null. */
	public static AppHost getKeyDispatcher() {
		return instance;
	}

	/** addKeyHandler's other name. */
	public void register(KeyHandler handler) {
		addKeyHandler(handler);
	}

	/** removeKeyHandler's other name. */
	public void unregister(KeyHandler handler) {
		removeKeyHandler(handler);
	}

	/** Makes sure the running application exists, creating a bare one when there is none (tools and tests). */
	public static AppHost ensureInitialized() {
		if (instance == null) {
			new AppHost();
		}
		return instance;
	}

	/** The application's settings (display options, colours, sizes) by name. */
	public Attributes2 getAttributes() {
		return attributes;
	}

	public boolean isWireframe() {
		return wireframe;
	}

	// Part 8 (import and file dialogs): the main window, the open windows and the key handlers.
	private javax.swing.JFrame mainFrame;
	private java.nio.file.Path directory = java.nio.file.Paths.get(System.getProperty("user.home"));
	private final java.util.List<java.awt.Window> windows = new java.util.ArrayList<>();
	private final java.util.List<KeyHandler> keyHandlers = new java.util.ArrayList<>();
	private boolean expertMode;

	/** The running application, or null before it is created (getInstance's other names). */
	public static AppHost current() {
		return instance;
	}

	public static AppHost getCurrent() {
		return instance;
	}

	/** A value read from the running application, or the default when there is none. */
	public static <T> T read(java.util.function.Function<AppHost, T> getter, T defaultValue) {
		return instance == null ? defaultValue : getter.apply(instance);
	}

	/** The main window's frame, once it exists. */
	public javax.swing.JFrame getMainFrame() {
		return mainFrame;
	}

	public javax.swing.JFrame getFrame() {
		return mainFrame;
	}

	public void setMainFrame(javax.swing.JFrame frame) {
		mainFrame = frame;
	}

	/** The application manages its windows itself. */
	public AppHost getWindowManager() {
		return this;
	}

	/** The folder that file dialogs start in. */
	public java.nio.file.Path getDirectory() {
		return directory;
	}

	public void setDirectory(java.nio.file.Path directory) {
		this.directory = directory;
	}

	public boolean isExpertModeEnabled() {
		return expertMode;
	}

	public void setExpertModeEnabled(boolean expertMode) {
		this.expertMode = expertMode;
	}

	/** Registers a window or dialog that the application keeps open (addDialog is the same). */
	public void registerOwner(java.awt.Window window) {
		if (window != null && !windows.contains(window)) {
			windows.add(window);
		}
	}

	public void unregisterOwner(java.awt.Window window) {
		windows.remove(window);
	}

	public void addDialog(java.awt.Window window) {
		registerOwner(window);
	}

	public void removeDialog(java.awt.Window window) {
		unregisterOwner(window);
	}

	/** The windows registered now, oldest first. */
	public java.util.List<java.awt.Window> getWindows() {
		return new java.util.ArrayList<>(windows);
	}

	/** Adds a handler that is offered the keys typed in the program, the latest first. */
	public void addKeyHandler(KeyHandler handler) {
		if (handler != null && !keyHandlers.contains(handler)) {
			keyHandlers.add(handler);
		}
	}

	public void removeKeyHandler(KeyHandler handler) {
		keyHandlers.remove(handler);
	}

	/** Offers a key to the handlers, the latest first; true when one takes it. */
	public boolean offerKey(java.awt.event.KeyEvent e) {
		for (int i = keyHandlers.size() - 1; i >= 0; i--) {
			KeyHandler handler = keyHandlers.get(i);
			if (!handler.isInactive() && handler.handleKey(e)) {
				return true;
			}
		}
		return false;
	}

	/** Shows the summary of a finished job: its message, with the details below it. */
	public void showReport(java.awt.Window owner, Messages title, Messages message, String details) {
		javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.BorderLayout(0, 8));
		panel.add(new javax.swing.JLabel(String.valueOf(message)), java.awt.BorderLayout.NORTH);
		if (details != null && !details.isEmpty()) {
			javax.swing.JTextArea area = new javax.swing.JTextArea(details, 12, 60);
			area.setEditable(false);
			panel.add(new javax.swing.JScrollPane(area), java.awt.BorderLayout.CENTER);
		}
		javax.swing.JOptionPane.showMessageDialog(owner, panel, String.valueOf(title),
				javax.swing.JOptionPane.INFORMATION_MESSAGE);
	}

	private final Transformer2 transformer = new Transformer2();

	/** What moves and turns the editor's objects by steps. */
	public Transformer2 getTransformer() {
		return transformer;
	}

	// Part 7 (publish dialog): pushDialog and popDialog are addDialog and removeDialog.
	public void pushDialog(java.awt.Window window) {
		addDialog(window);
	}

	public void popDialog(java.awt.Window window) {
		removeDialog(window);
	}

	// Part 9 (navigation overlay): what the views display, localizing on the 2D map, screenshots.

	private final java.util.Set<ViewMode> pointCloudShown = java.util.EnumSet.noneOf(ViewMode.class);
	private boolean foreignStationsShown;
	/** The target last localized on the 2D map, or null. */
	Object localized;

	/** Shows or hides the point cloud in the views of that kind. */
	public void setPointCloudDisplayed(boolean displayed, ViewMode mode) {
		if (displayed) {
			pointCloudShown.add(mode);
		} else {
			pointCloudShown.remove(mode);
		}
		update(mode);
	}

	public boolean isPointCloudDisplayed(ViewMode mode) {
		return pointCloudShown.contains(mode);
	}

	public boolean isForeignStationsShown() {
		return foreignStationsShown;
	}

	/** Shows or hides other projects' stations; update redraws the windows. */
	public void setForeignStationsShown(boolean shown, boolean update) {
		foreignStationsShown = shown;
		if (update) {
			update(null);
		}
	}

	/** Shows the target (a position) on the 2D map: it becomes the localized target; select and center redraw. */
	public void localizeIn2D(Object target, boolean select, boolean center) {
		localized = target;
		if (select || center) {
			update(target);
		}
	}

	/** Writes a picture of the model's view into the screenshots folder of the data folder; returns the file or null. */
	public java.nio.file.Path takeScreenshot(EditorModel model) {
		java.nio.file.Path dir = java.nio.file.Paths.get(AppEnvironment.getInstance().getDataDirectory(), "screenshots");
		java.nio.file.Path file = dir.resolve("screenshot-" + System.currentTimeMillis() + ".png");
		try {
			java.nio.file.Files.createDirectories(dir);
			javax.imageio.ImageIO.write(model.getImage(), "png", file.toFile());
			return file;
		} catch (java.io.IOException e) {
			Log.logger.error(Log.describe(e));
			return null;
		}
	}

	/** The number of the application's dialogs open now (dialogOpened / dialogClosed). */
	int openDialogs;

	public void dialogOpened() {
		openDialogs++;
	}

	public void dialogClosed() {
		openDialogs = Math.max(0, openDialogs - 1);
	}
}
