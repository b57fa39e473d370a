package unnamed;

/**
 * The application object: the one running instance of the program, with its settings
 * and display options. Other names for the same accessor: getInstance, getCurrent, current.
 */
public class AppHost {
	/** The entity kinds loaders keep (see Flags.getType); null keeps all. */
	public static java.util.Set<Integer> allowedTypes;
	/** The model mode imports compile in (0: the normal one). */
	public static int defaultMode;

	/**
	 * Set by every constructor, so the last AppHost created is the running one.
	 */
	private static AppHost instance;

	/** Whether the 3D view draws surfaces as wire frames. */
	public static boolean wireframe;
	/** The display options (Settings3 loads them from the settings files and keeps a copy). */
	public static boolean smoothShading, showGrid, showAxes, showLabels, showHud, showStatus, showScale, showLegend,
			showTooltips, showTrail, useShadows, useLighting, useFog, antialias, vsync, fullscreen, borderless,
			highQuality, logEnabled, debugOverlay;
	/** The value range and the scale range of the views (Settings3). */
	private double rangeMin = 10.0, rangeMax = 10.0, scaleMin = 0.1, scaleMax = 0.1;

	private final Attributes2 attributes = new Attributes2();

	public AppHost() {
		// Creating a second AppHost replaces the one the static accessors return.
		instance = this;
	}

	/**
	 * The start of the program: creates the application, runs the licence check at the start
	 * ({@link LicenseManager2#checkLicense}), and ends the program when it refuses; otherwise opens the main window.
	 */
	public static void main(String[] args) {
		AppContext context = new AppContext();
		AppContext3 host = new AppContext3(context);
		// The check runs before settings are loaded or any window is built. A refusal ends the
		// program with status 1.
		if (!context.getLicenseManager().getLicenseManager().checkLicense(context, context.isFirstRun())) {
			Log.logger.info("licence check refused, the program ends");
			System.exit(1);
		}
		// Reached only when the check passed.
		LicenseState.setManager(context.getLicenseManager().getLicenseManager());
		new Settings3(host).loadSettings(host);
		// The main window is built on the Swing event thread.
		javax.swing.SwingUtilities.invokeLater(() -> MainWindow.show(host));
	}

	/** Closes the application's windows: the registered ones and the main window. */
	public void shutdown() {
		// getWindows gives a copy, so a window that unregisters itself while disposing doesn't
		// disturb the loop.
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
		// A KeyEvent needs a source component. A bare panel stands in when there is no main
		// window.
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
		// Only when none exists; an existing application is returned unchanged.
		if (instance == null) {
			new AppHost();
		}
		return instance;
	}

	/** The application's settings (display options, colours, sizes) by name. */
	public Attributes2 getAttributes() {
		return attributes;
	}

	public Attributes2 getSettings() {
		return attributes;
	}

	/** Sets the lower end of the value range; with render, the views are drawn again. */
	public void setRangeMin(double value, boolean render) {
		rangeMin = value;
		// Redraws only with render and a main window.
		if (render && mainFrame != null) mainFrame.repaint();
	}

	public void setRangeMax(double value, boolean render) {
		rangeMax = value;
		if (render && mainFrame != null) mainFrame.repaint();
	}

	public void setScaleMin(double value, boolean render) {
		scaleMin = value;
		if (render && mainFrame != null) mainFrame.repaint();
	}

	public void setScaleMax(double value, boolean render) {
		scaleMax = value;
		if (render && mainFrame != null) mainFrame.repaint();
	}

	public double getRangeMin() {
		return rangeMin;
	}

	public double getRangeMax() {
		return rangeMax;
	}

	public double getScaleMin() {
		return scaleMin;
	}

	public double getScaleMax() {
		return scaleMax;
	}

	public boolean isWireframe() {
		return wireframe;
	}

	// Import and file dialogs: the main window, the open windows and the key handlers.
	private javax.swing.JFrame mainFrame;
	/**
	 * File dialogs start in the user's home.
	 */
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
		// Null and windows already registered are ignored.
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
		// A copy, so callers may register or unregister while iterating it.
		return new java.util.ArrayList<>(windows);
	}

	/** Adds a handler that is offered the keys typed in the program, the latest first. */
	public void addKeyHandler(KeyHandler handler) {
		if (handler != null && !keyHandlers.contains(handler)) {
			// The newest handler is last in the list; offerKey starts from the end.
			keyHandlers.add(handler);
		}
	}

	public void removeKeyHandler(KeyHandler handler) {
		keyHandlers.remove(handler);
	}

	/** A window of the program got the focus: when it handles keys, it is offered the keys first. */
	public void focusGained(java.awt.Window window) {
		if (window instanceof KeyHandler) {
			// Removing and adding again moves the window to the end, so it is offered keys first.
			removeKeyHandler((KeyHandler) window);
			addKeyHandler((KeyHandler) window);
		}
	}

	/** A window lost the focus: it is no longer offered the keys. */
	public void focusLost(java.awt.Window window) {
		if (window instanceof KeyHandler) {
			removeKeyHandler((KeyHandler) window);
		}
	}

	/** Offers a key to the handlers, the latest first; true when one takes it. */
	public boolean offerKey(java.awt.event.KeyEvent e) {
		for (int i = keyHandlers.size() - 1; i >= 0; i--) {
			KeyHandler handler = keyHandlers.get(i);
			// Inactive handlers are skipped, and the first handler that takes the key stops the
			// search.
			if (!handler.isInactive() && handler.handleKey(e)) {
				return true;
			}
		}
		return false;
	}

	/** Shows the summary of a finished job: its message, with the details below it. */
	public void showReport(java.awt.Window owner, Messages title, Messages message, String details) {
		javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.BorderLayout(0, 8));
		// String.valueOf shows a null message as "null".
		panel.add(new javax.swing.JLabel(String.valueOf(message)), java.awt.BorderLayout.NORTH);
		if (details != null && !details.isEmpty()) {
			// Details get a read-only area of 12 rows and 60 columns, shown only when not empty.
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

	// Publish dialog: pushDialog and popDialog are addDialog and removeDialog.
	public void pushDialog(java.awt.Window window) {
		addDialog(window);
	}

	public void popDialog(java.awt.Window window) {
		removeDialog(window);
	}

	// Navigation overlay: what the views display, localizing on the 2D map, screenshots.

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
		// Passes the mode as what changed; every window is redrawn.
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
		// The target is kept even without select or center; those two only decide the redraw.
		localized = target;
		if (select || center) {
			update(target);
		}
	}

	/** Writes a picture of the model's view into the screenshots folder of the data folder; returns the file or null. */
	public java.nio.file.Path takeScreenshot(EditorModel model) {
		java.nio.file.Path dir = java.nio.file.Paths.get(AppEnvironment.getInstance().getDataDirectory(), "screenshots");
		// Named by the current millisecond, so two shots in the same millisecond share a file.
		java.nio.file.Path file = dir.resolve("screenshot-" + System.currentTimeMillis() + ".png");
		try {
			// The folder is made before writing. An I/O error is logged and gives null.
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
		// Never below zero. Example: with 0 open, an extra close leaves 0.
		openDialogs = Math.max(0, openDialogs - 1);
	}

	/** Same as {@link #getInstance()}. */
	public static AppHost get() {
		return instance;
	}

	/** The program's name, as its build gives it (the jar's title), else the name of its package. */
	public String getAppName() {
		Package p = AppHost.class.getPackage();
		// The title comes from the jar manifest and is null when running from class folders.
		return p != null && p.getImplementationTitle() != null ? p.getImplementationTitle() : AppHost.class.getPackageName();
	}

	/** The program's version, as its build gives it (the jar's version), else "dev". */
	public String getAppVersion() {
		Package p = AppHost.class.getPackage();
		return p != null && p.getImplementationVersion() != null ? p.getImplementationVersion() : "dev";
	}

	// Application settings: closing popups, the shared and bind options.
	private boolean sharedOption;
	private boolean bindOption;

	/** Closes the open popup menus. */
	public void closePopups() {
		javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
	}

	public boolean isSharedOption() {
		return sharedOption;
	}

	public void setSharedOption(boolean sharedOption) {
		this.sharedOption = sharedOption;
	}

	public boolean isBindOption() {
		return bindOption;
	}

	public void setBindOption(boolean bindOption) {
		this.bindOption = bindOption;
	}

	/** The application's message bus: commands with their data, passed to the subscribers. */
	public static class Bus {
		/**
		 * Subscribers may subscribe during a post; they get only later commands.
		 */
		private final java.util.List<java.util.function.BiConsumer<Command, Object>> subscribers = new java.util.concurrent.CopyOnWriteArrayList<>();

		public void subscribe(java.util.function.BiConsumer<Command, Object> subscriber) {
			subscribers.add(subscriber);
		}

		public void post(Command command, Object data) {
			for (java.util.function.BiConsumer<Command, Object> s : subscribers) {
				// Called synchronously, in subscription order.
				s.accept(command, data);
			}
		}
	}

	private static final Bus bus = new Bus();

	public static Bus getBus() {
		return bus;
	}

	/** The main view: the running application, whose getFrame is the main window's frame (or null). */
	public static AppHost getMainView() {
		return current();
	}

	// PathPlanner: commands on items, and progress bars.

	/**
	 * Runs the command on the items: CREATE_ITEM adds them to the project (the default coordinate system's),
	 * DELETE_ITEMS takes them out of it.
	 */
	public void execute(Command command, java.util.List<?> items) {
		if (command == Command.CREATE_ITEM) {
			FileNamer namer = ProfileRegistry.getDefault();
			// Without a default profile, nothing is created. CREATE_ITEM needs every item to be a
			// Flags.
			if (namer != null) {
				for (Object item : items) {
					namer.getProjectSettings().addItem((Flags) item, null, null, true, -1, null);
				}
			}
		}
		if (command == Command.DELETE_ITEMS) {
			FileNamer namer = ProfileRegistry.getDefault();
			if (namer != null) {
				for (Object item : items) {
					// Two separate checks: a command is only ever one of the two.
					namer.getProjectSettings().removeItem(item);
				}
			}
		}
	}

	/** A new progress bar for a job. */
	public ProgressBarHandle createProgressBar() {
		return new ProgressBarHandle();
	}

	// The clip editor: the view the scene is shown in, and an item's options.

	// The object context menu (ObjectMenuProvider): showing an item, in the 3D editor too.

	/** The 3D editor of the application, or null (an application with editors gives its first 3D one). */
	public EditorModel3D getEditorModel() {
		// Always null as written, so isEditorActive is false.
		return null;
	}

	public boolean isEditorActive() {
		return getEditorModel() != null;
	}

	/**
	 * Shows the item: it is shown and selected (with only, the session's other items are no longer selected),
	 * and becomes the object the manipulator and the step widget work on (none if it can't be moved);
	 * with repaint, the view (a component) is drawn again.
	 */
	public void show(Body item, Object view, boolean only, boolean repaint) {
		if (only) {
			// Everything is deselected first, so the item ends up selected even if it is in the
			// session.
			for (Body other : SessionState.items) {
				other.setSelected(false);
			}
		}
		item.setHidden(false, true);
		item.setSelected(true);
		// An item that can't be moved clears the active object.
		ActionRegistry.setActiveObject(item instanceof Transformable ? (Transformable) item : null);
		if (repaint && view instanceof java.awt.Component) {
			((java.awt.Component) view).repaint();
		}
	}

	/** Shows the item in the 3D editor. */
	public void showIn(Body item, EditorModel3D editor, Object options) {
		show(item, editor, false, true);
	}

	/** The view the scene is shown in: the last one registered, or null. */
	public Object getActiveView() {
		java.util.List<Object> views = ActionRegistry.getInstance().getViews();
		// The last registered view counts as the active one.
		return views.isEmpty() ? null : views.get(views.size() - 1);
	}

	/** Shows the drawn item's change in the view. */
	public void refreshView(Flags item, Object view, Object options) {
		update(item);
		if (view instanceof java.awt.Component) {
			((java.awt.Component) view).repaint();
		}
	}

	/** Shows the list item's change in the view. */
	public void refreshListItemView(ListItem item, Object view) {
		update(item);
		if (view instanceof java.awt.Component) {
			((java.awt.Component) view).repaint();
		}
	}

	/** Opens the item's editor (its options) over the window. */
	public void showOptions(Flags item, java.awt.Window owner) {
		if (item == null) {
			// Null opens nothing.
			return;
		}
		ItemEditorDialog dialog = new ItemEditorDialog(item, owner);
		dialog.setVisible(true);
	}

	// SummaryPanel: the views that follow the workspace's changes.
	private final java.util.List<WorkspaceListener> workspaceListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	public void register(WorkspaceListener listener) {
		workspaceListeners.add(listener);
	}

	public void unregister(WorkspaceListener listener) {
		workspaceListeners.remove(listener);
	}

	public java.util.List<WorkspaceListener> getWorkspaceListeners() {
		return new java.util.ArrayList<>(workspaceListeners);
	}

	// ScanImportDialog: UHD panoramas, and published scans to keep.
	private boolean uhdSupported = true;
	private final java.util.List<ScanResult> savedResults = new java.util.ArrayList<>();

	/** Whether ultra-high-definition panoramas can be imported. */
	public boolean isUhdSupported() {
		return uhdSupported;
	}

	public void setUhdSupported(boolean uhdSupported) {
		this.uhdSupported = uhdSupported;
	}

	/** Keeps the published scan: it is closed, saved. */
	public void saveResult(ScanResult result) {
		// Closed before it is kept.
		result.close(true, true);
		savedResults.add(result);
	}

	public java.util.List<ScanResult> getSavedResults() {
		return new java.util.ArrayList<>(savedResults);
	}

	/** createProgressBar's other name (PathTool). */
	public ProgressBarHandle getProgressBar() {
		return createProgressBar();
	}

	// SphereItem: one item made, an item thrown away, and who makes items.

	/** Runs the command on the one item. */
	public void execute(Command command, Object item) {
		// A singletonList can't be changed, so a command must not add to or remove from the list
		// it gets.
		execute(command, java.util.Collections.singletonList(item));
	}

	/** Throws the item away: out of the project, and (a scene item) out of the session with its shapes. */
	public void discard(Object item) {
		// Removed from the project before the scene item's shapes are released.
		execute(Command.DELETE_ITEMS, java.util.Collections.singletonList(item));
		if (item instanceof Body) {
			((Body) item).release();
		}
	}

	/** The user the items made now are recorded as made by: the system's user. */
	public String getCurrentUser() {
		return System.getProperty("user.name");
	}
}
